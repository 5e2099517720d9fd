/*
 * Wraps the car_custom_row layout, holding its rounded car image and the two text views for the
 * car's licence and name. inflate creates the layout and hands its root to bind. bind resolves
 * each child by id, and only when all three are found does it build the binding around the root,
 * which it treats as a ConstraintLayout.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class CarCustomRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The generic findViewById result is cast to ShapeableImageView on assignment, so a view of
   * another class under img_car fails at that point.
   */
  @NonNull
  public final ShapeableImageView imgCar;

  @NonNull
  public final TextView tvCarLicence;

  @NonNull
  public final TextView tvCarName;

  private CarCustomRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgCar, @NonNull TextView tvCarLicence,
      @NonNull TextView tvCarName) {
    this.rootView = rootView;
    this.imgCar = imgCar;
    this.tvCarLicence = tvCarLicence;
    this.tvCarName = tvCarName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, the layout is inflated into no parent. With a parent, the root receives
    // matching layout params but is attached only by the addView below.
    View root = inflater.inflate(R.layout.car_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarCustomRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // This is the first lookup; a missing img_car ends the block at once and is the id reported.
      id = R.id.img_car;
      ShapeableImageView imgCar = rootView.findViewById(id);
      if (imgCar == null) {
        break missingId;
      }

      id = R.id.tv_car_licence;
      TextView tvCarLicence = rootView.findViewById(id);
      if (tvCarLicence == null) {
        break missingId;
      }

      id = R.id.tv_car_name;
      TextView tvCarName = rootView.findViewById(id);
      if (tvCarName == null) {
        break missingId;
      }

      return new CarCustomRowBinding((ConstraintLayout) rootView, imgCar, tvCarLicence, tvCarName);
    }
    // Reached only after a break, so id names the child that findViewById could not find under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
