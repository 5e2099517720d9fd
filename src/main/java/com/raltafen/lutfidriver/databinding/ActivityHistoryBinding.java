/*
 * Wraps the activity_history layout tree in one object with a typed, non-null field for each
 * required view. Either inflate overload builds the tree and passes its root to bind. bind looks
 * up each view by ID in a fixed order and calls the private constructor only when every lookup
 * succeeds; otherwise it throws, naming the first absent ID. The root itself must be a
 * CoordinatorLayout, because bind casts it.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * The root of the bound tree; bind stores the same object in layRoot, so getRoot and layRoot
   * return one instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final ConstraintLayout btnRideFare;

  @NonNull
  public final ShapeableImageView imgDriver;

  @NonNull
  public final ConstraintLayout layDriver;

  /**
   * Not looked up by ID: it is the root view itself, cast to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final ConstraintLayout layRootScroll;

  @NonNull
  public final TextView lblRideFare;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView rcTripFare;

  @NonNull
  public final View sep2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRideFare;

  @NonNull
  public final TextView tvTripId;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView arrow, @NonNull Button btnReport, @NonNull ConstraintLayout btnRideFare,
      @NonNull ShapeableImageView imgDriver, @NonNull ConstraintLayout layDriver,
      @NonNull CoordinatorLayout layRoot, @NonNull ConstraintLayout layRootScroll,
      @NonNull TextView lblRideFare, @NonNull MapView mapView, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView rcTripFare, @NonNull View sep2, @NonNull Toolbar toolbar,
      @NonNull TextView tvName, @NonNull TextView tvRideFare, @NonNull TextView tvTripId) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow = arrow;
    this.btnReport = btnReport;
    this.btnRideFare = btnRideFare;
    this.imgDriver = imgDriver;
    this.layDriver = layDriver;
    this.layRoot = layRoot;
    this.layRootScroll = layRootScroll;
    this.lblRideFare = lblRideFare;
    this.mapView = mapView;
    this.ratingBar = ratingBar;
    this.rcTripFare = rcTripFare;
    this.sep2 = sep2;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvRideFare = tvRideFare;
    this.tvTripId = tvTripId;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root gets no layout params
   * from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false stops
    // the inflater from attaching. Attaching is done by hand below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; when a check fails, the break leaves the block with this still
    // set to the absent view's ID, which the code after the block reports.
    int id;
    // Each lookup sets id first, then breaks out of this labeled block on null. For example, if
    // appBar and arrow are found but btnReport is not, id equals R.id.btnReport when the break
    // runs, the message names btnReport, and later views are never checked.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btnReport;
      Button btnReport = rootView.findViewById(R.id.btnReport);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnRideFare;
      ConstraintLayout btnRideFare = rootView.findViewById(R.id.btnRideFare);
      if (btnRideFare == null) {
        break missingId;
      }

      id = R.id.imgDriver;
      ShapeableImageView imgDriver = rootView.findViewById(R.id.imgDriver);
      if (imgDriver == null) {
        break missingId;
      }

      id = R.id.layDriver;
      ConstraintLayout layDriver = rootView.findViewById(R.id.layDriver);
      if (layDriver == null) {
        break missingId;
      }

      // The root stands in for layRoot without a lookup, so id is not updated here; a root that is
      // not a CoordinatorLayout fails with ClassCastException rather than the missing-view
      // message.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.layRootScroll;
      ConstraintLayout layRootScroll = rootView.findViewById(R.id.layRootScroll);
      if (layRootScroll == null) {
        break missingId;
      }

      id = R.id.lblRideFare;
      TextView lblRideFare = rootView.findViewById(R.id.lblRideFare);
      if (lblRideFare == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(R.id.mapView);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rcTripFare;
      RecyclerView rcTripFare = rootView.findViewById(R.id.rcTripFare);
      if (rcTripFare == null) {
        break missingId;
      }

      id = R.id.sep2;
      View sep2 = rootView.findViewById(R.id.sep2);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRideFare;
      TextView tvRideFare = rootView.findViewById(R.id.tvRideFare);
      if (tvRideFare == null) {
        break missingId;
      }

      id = R.id.tvTripId;
      TextView tvTripId = rootView.findViewById(R.id.tvTripId);
      if (tvTripId == null) {
        break missingId;
      }

      // Reached only when all sixteen ID lookups returned non-null.
      return new ActivityHistoryBinding((CoordinatorLayout) rootView, appBar, arrow, btnReport,
          btnRideFare, imgDriver, layDriver, layRoot, layRootScroll, lblRideFare, mapView,
          ratingBar, rcTripFare, sep2, toolbar, tvName, tvRideFare, tvTripId);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // com.raltafen.lutfidriver:id/tvTripId.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required ID therefore fails at bind time rather than on first use of
    // the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
