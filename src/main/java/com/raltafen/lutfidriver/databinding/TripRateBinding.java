/*
 * Binds the trip_rate layout: a rate button, a Material ShapeableImageView, a RatingBar and a text
 * view, all below a LinearLayout root. inflate builds the view tree and hands it to bind. bind
 * finds each child by id in a fixed order, stops at the first absent one and reports its resource
 * name in a NullPointerException. containerTripAccepted is not looked up; it is the root cast to
 * LinearLayout.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class TripRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRate;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout containerTripAccepted;

  @NonNull
  public final ShapeableImageView ivClientRate;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvClientNameRate;

  private TripRateBinding(@NonNull LinearLayout rootView, @NonNull Button btnRate,
      @NonNull LinearLayout containerTripAccepted, @NonNull ShapeableImageView ivClientRate,
      @NonNull RatingBar ratingBar, @NonNull TextView tvClientNameRate) {
    this.rootView = rootView;
    this.btnRate = btnRate;
    this.containerTripAccepted = containerTripAccepted;
    this.ivClientRate = ivClientRate;
    this.ratingBar = ratingBar;
    this.tvClientNameRate = tvClientNameRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root while layout
    // parameters still come from parent; with attachToParent true, a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.trip_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripRateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run btnRate, ivClientRate, ratingBar, tvClientNameRate; if two are absent, only the
    // first in this order is reported.
    missingId: {
      id = R.id.btnRate;
      Button btnRate = (Button) rootView.findViewById(id);
      if (btnRate == null) {
        break missingId;
      }

      LinearLayout containerTripAccepted = (LinearLayout) rootView;

      id = R.id.ivClientRate;
      // The cast requires the view with this id to be a ShapeableImageView or a subclass; any
      // other type throws ClassCastException instead of the missing-view error.
      ShapeableImageView ivClientRate = (ShapeableImageView) rootView.findViewById(id);
      if (ivClientRate == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = (RatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvClientNameRate;
      TextView tvClientNameRate = (TextView) rootView.findViewById(id);
      if (tvClientNameRate == null) {
        break missingId;
      }

      return new TripRateBinding((LinearLayout) rootView, btnRate, containerTripAccepted,
          ivClientRate, ratingBar, tvClientNameRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
