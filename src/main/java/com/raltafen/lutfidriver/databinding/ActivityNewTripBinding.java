/*
 * Binds the activity_new_trip layout, rooted at a ConstraintLayout, to typed fields for seven
 * required child views. An inflate overload builds the tree and passes the root to bind. bind
 * looks up each child by ID in declaration order and builds the instance only if none is missing;
 * otherwise the first missing ID is named in a thrown NullPointerException. layRoot and getRoot
 * both return the root itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.gms.maps.MapView;

public final class ActivityNewTripBinding implements ViewBinding {
  /**
   * Shared with layRoot: bind passes the same root object for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ConstraintLayout containerIncomingRequest;

  @NonNull
  public final ImageView imgRequest;

  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvIncomingRequest;

  /**
   * Private; bind is the only caller and has null-checked each view first.
   */
  private ActivityNewTripBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull ConstraintLayout containerIncomingRequest,
      @NonNull ImageView imgRequest, @NonNull ConstraintLayout layRoot, @NonNull MapView mapView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvIncomingRequest) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.containerIncomingRequest = containerIncomingRequest;
    this.imgRequest = imgRequest;
    this.layRoot = layRoot;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.tvIncomingRequest = tvIncomingRequest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching.
   */
  @NonNull
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which bind
    // needs. A true attachToParent adds the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTripBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step records the ID before looking it up, so a break leaves id naming
    // the view that was not found. For example, if only progressBar is absent, the first five
    // lookups pass and id is R.id.progressBar when the block exits.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(R.id.btnAccept);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = rootView.findViewById(R.id.btnReject);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.containerIncomingRequest;
      ConstraintLayout containerIncomingRequest = rootView.findViewById(R.id.containerIncomingRequest);
      if (containerIncomingRequest == null) {
        break missingId;
      }

      id = R.id.imgRequest;
      ImageView imgRequest = rootView.findViewById(R.id.imgRequest);
      if (imgRequest == null) {
        break missingId;
      }

      // Taken from the root by cast, not by ID; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(R.id.mapView);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvIncomingRequest;
      TextView tvIncomingRequest = rootView.findViewById(R.id.tvIncomingRequest);
      if (tvIncomingRequest == null) {
        break missingId;
      }

      return new ActivityNewTripBinding((ConstraintLayout) rootView, btnAccept, btnReject,
          containerIncomingRequest, imgRequest, layRoot, mapView, progressBar, tvIncomingRequest);
    }
    // Turns the numeric ID into its resource entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
