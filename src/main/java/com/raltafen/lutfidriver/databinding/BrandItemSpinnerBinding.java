/*
 * Holds typed references to the image and text views of the brand_item_spinner layout, so callers
 * can reach them without looking them up again. A caller either inflates the layout through one of
 * the inflate methods or passes an already inflated view to bind. Both routes end in bind, which
 * looks up each child by id and builds the instance only when every child is found.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class BrandItemSpinnerBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the given view to this type, so it must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBrand;

  @NonNull
  public final TextView textView;

  private BrandItemSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBrand,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imgBrand = imgBrand;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; attaching is
    // done separately below, so it happens only when requested. When attachToParent is true the
    // parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.brand_item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandItemSpinnerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // If imgBrand is missing, the lookup stops here and textView is never searched for.
      id = R.id.imgBrand;
      ImageView imgBrand = rootView.findViewById(id);
      if (imgBrand == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new BrandItemSpinnerBinding((ConstraintLayout) rootView, imgBrand, textView);
    }
    // getResourceName turns the stored int id into a readable resource name, so the message names
    // the exact child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
