/*
 * Holds typed references to the fourteen views of the trip_running layout: three Buttons, four
 * ImageButtons, a RatingBar, a ShapeableImageView, four TextViews and the root LinearLayout
 * exposed again as containerTripAccepted. Both inflate overloads end in bind. bind resolves the
 * other thirteen by id and throws a NullPointerException naming the first id that returns no view.
 * Because of that check, a holder is never built with a null field.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class TripRunningBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnArrived;

  @NonNull
  public final ImageButton btnCall;

  @NonNull
  public final ImageButton btnChat;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final ImageButton btnNavigation;

  @NonNull
  public final ImageButton btnPackage;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final RatingBar clientRate;

  /**
   * Not a separate child: bind sets it to the root view itself.
   */
  @NonNull
  public final LinearLayout containerTripAccepted;

  @NonNull
  public final ShapeableImageView ivClient;

  @NonNull
  public final TextView tvClientAddress;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvPadge;

  @NonNull
  public final TextView tvRating;

  /**
   * Private, so bind is the only path to an instance and every field it receives has passed a null
   * check.
   */
  private TripRunningBinding(@NonNull LinearLayout rootView, @NonNull Button btnArrived,
      @NonNull ImageButton btnCall, @NonNull ImageButton btnChat, @NonNull Button btnFinish,
      @NonNull ImageButton btnNavigation, @NonNull ImageButton btnPackage, @NonNull Button btnStart,
      @NonNull RatingBar clientRate, @NonNull LinearLayout containerTripAccepted,
      @NonNull ShapeableImageView ivClient, @NonNull TextView tvClientAddress,
      @NonNull TextView tvClientName, @NonNull TextView tvPadge, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.btnArrived = btnArrived;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.btnFinish = btnFinish;
    this.btnNavigation = btnNavigation;
    this.btnPackage = btnPackage;
    this.btnStart = btnStart;
    this.clientRate = clientRate;
    this.containerTripAccepted = containerTripAccepted;
    this.ivClient = ivClient;
    this.tvClientAddress = tvClientAddress;
    this.tvClientName = tvClientName;
    this.tvPadge = tvPadge;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripRunningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root and parent only supplies layout
    // parameters; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.trip_running, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripRunningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups follow field order and the first null breaks out, leaving id on that lookup so the
    // error names it. For example, a layout lacking both btnChat and btnStart reports btnChat,
    // since btnChat is checked first.
    missingId: {
      id = R.id.btnArrived;
      Button btnArrived = (Button) rootView.findViewById(id);
      if (btnArrived == null) {
        break missingId;
      }

      id = R.id.btnCall;
      ImageButton btnCall = (ImageButton) rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      ImageButton btnChat = (ImageButton) rootView.findViewById(id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      Button btnFinish = (Button) rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is camel case; the lookup must keep the
      // layout's own id spelling.
      id = R.id.btn_navigation;
      ImageButton btnNavigation = (ImageButton) rootView.findViewById(id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btnPackage;
      ImageButton btnPackage = (ImageButton) rootView.findViewById(id);
      if (btnPackage == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = (Button) rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.clientRate;
      RatingBar clientRate = (RatingBar) rootView.findViewById(id);
      if (clientRate == null) {
        break missingId;
      }

      // Sits between lookups but does not touch id, so if a later lookup fails the message still
      // names that later id.
      LinearLayout containerTripAccepted = (LinearLayout) rootView;

      id = R.id.ivClient;
      ShapeableImageView ivClient = (ShapeableImageView) rootView.findViewById(id);
      if (ivClient == null) {
        break missingId;
      }

      id = R.id.tvClientAddress;
      TextView tvClientAddress = (TextView) rootView.findViewById(id);
      if (tvClientAddress == null) {
        break missingId;
      }

      id = R.id.tvClientName;
      TextView tvClientName = (TextView) rootView.findViewById(id);
      if (tvClientName == null) {
        break missingId;
      }

      id = R.id.tvPadge;
      TextView tvPadge = (TextView) rootView.findViewById(id);
      if (tvPadge == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = (TextView) rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      return new TripRunningBinding((LinearLayout) rootView, btnArrived, btnCall, btnChat,
          btnFinish, btnNavigation, btnPackage, btnStart, clientRate, containerTripAccepted,
          ivClient, tvClientAddress, tvClientName, tvPadge, tvRating);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in id/tvPadge
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
