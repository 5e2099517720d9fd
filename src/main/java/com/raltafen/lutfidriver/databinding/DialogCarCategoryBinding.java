/*
 * Binds the dialog_car_category layout to typed fields: a continue button, a car image and two
 * text views for the car category. Both inflate methods go through bind. bind checks the four ids
 * in a fixed order and creates the binding only when all are found under a LinearLayout root.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class DialogCarCategoryBinding implements ViewBinding {
  /**
   * The root LinearLayout returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final TextView tvCarCategory;

  @NonNull
  public final TextView tvYourCarCategory;

  private DialogCarCategoryBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView ivCar, @NonNull TextView tvCarCategory,
      @NonNull TextView tvYourCarCategory) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivCar = ivCar;
    this.tvCarCategory = tvCarCategory;
    this.tvYourCarCategory = tvYourCarCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, when given, only shapes the root's
    // layout params. The addView below attaches the root when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_car_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarCategoryBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // If btnContinue is missing, nothing else is looked up and btnContinue is the name in the
      // message.
      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView ivCar = rootView.findViewById(id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.tvCarCategory;
      TextView tvCarCategory = rootView.findViewById(id);
      if (tvCarCategory == null) {
        break missingId;
      }

      // This is the last check; passing it means all four children exist.
      id = R.id.tvYourCarCategory;
      TextView tvYourCarCategory = rootView.findViewById(id);
      if (tvYourCarCategory == null) {
        break missingId;
      }

      return new DialogCarCategoryBinding((LinearLayout) rootView, btnContinue, ivCar,
          tvCarCategory, tvYourCarCategory);
    }
    // Reached only through a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
