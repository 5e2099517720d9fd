/*
 * Binds the navigation header layout R.layout.nav_header. Its ConstraintLayout root holds an
 * AdView, a profile image, a rating bar, a car details container, and text views for name, rating,
 * balance, currency and car data. inflate builds the tree, and bind resolves each child by ID into
 * a public final field. The root itself is exposed twice, through getRoot and as navHeader.
 * Binding fails with a NullPointerException naming the first child it cannot find, in the fixed
 * order of bind.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.AdView;
import com.google.android.material.imageview.ShapeableImageView;

public final class NavHeaderBinding implements ViewBinding {
  /**
   * Same object as navHeader; both come from the single root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own AdView class, so the layout must declare that class or a subclass under
   * this ID, or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ShapeableImageView imgProfileNav;

  /**
   * Looked up by R.id.lay_car, whereas navHeader is the root itself.
   */
  @NonNull
  public final ConstraintLayout layCar;

  @NonNull
  public final ConstraintLayout navHeader;

  @NonNull
  public final RatingBar rtUser;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceValue;

  @NonNull
  public final TextView tvCarCategory;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvCarModelValue;

  @NonNull
  public final TextView tvCarPlateNum;

  @NonNull
  public final TextView tvCarPlateNumValue;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvNameNav;

  @NonNull
  public final TextView tvRating;

  /**
   * Private: only bind creates instances, and only after all fourteen looked-up views are found.
   */
  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
          @NonNull ShapeableImageView imgProfileNav, @NonNull ConstraintLayout layCar,
          @NonNull ConstraintLayout navHeader, @NonNull RatingBar rtUser, @NonNull TextView tvBalance,
          @NonNull TextView tvBalanceValue, @NonNull TextView tvCarCategory,
          @NonNull TextView tvCarModel, @NonNull TextView tvCarModelValue,
          @NonNull TextView tvCarPlateNum, @NonNull TextView tvCarPlateNumValue,
          @NonNull TextView tvCurrency, @NonNull TextView tvNameNav, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.adView = adView;
    this.imgProfileNav = imgProfileNav;
    this.layCar = layCar;
    this.navHeader = navHeader;
    this.rtUser = rtUser;
    this.tvBalance = tvBalance;
    this.tvBalanceValue = tvBalanceValue;
    this.tvCarCategory = tvCarCategory;
    this.tvCarModel = tvCarModel;
    this.tvCarModelValue = tvCarModelValue;
    this.tvCarPlateNum = tvCarPlateNum;
    this.tvCarPlateNumValue = tvCarPlateNumValue;
    this.tvCurrency = tvCurrency;
    this.tvNameNav = tvNameNav;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attachment is left to attachToParent. With
    // attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Fourteen lookups run in order, each setting id first, so the thrown message names the
    // earliest absent view. For example, if both rt_user and tvCurrency are missing, only rt_user
    // is reported.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.imgProfileNav;
      ShapeableImageView imgProfileNav = rootView.findViewById(id);
      if (imgProfileNav == null) {
        break missingId;
      }

      id = R.id.lay_car;
      ConstraintLayout layCar = rootView.findViewById(id);
      if (layCar == null) {
        break missingId;
      }

      // navHeader needs no lookup because it is the root. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, before any later lookup runs.
      ConstraintLayout navHeader = (ConstraintLayout) rootView;

      id = R.id.rt_user;
      RatingBar rtUser = rootView.findViewById(id);
      if (rtUser == null) {
        break missingId;
      }

      // The balance, currency and car field IDs mix naming styles (tvBalance, tv_car_model), and
      // each must match the layout exactly as written here.
      id = R.id.tvBalance;
      TextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceValue;
      TextView tvBalanceValue = rootView.findViewById(id);
      if (tvBalanceValue == null) {
        break missingId;
      }

      id = R.id.tvCarCategory;
      TextView tvCarCategory = rootView.findViewById(id);
      if (tvCarCategory == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = rootView.findViewById(id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_car_model_value;
      TextView tvCarModelValue = rootView.findViewById(id);
      if (tvCarModelValue == null) {
        break missingId;
      }

      id = R.id.tv_car_plate_num;
      TextView tvCarPlateNum = rootView.findViewById(id);
      if (tvCarPlateNum == null) {
        break missingId;
      }

      id = R.id.tv_car_plate_num_value;
      TextView tvCarPlateNumValue = rootView.findViewById(id);
      if (tvCarPlateNumValue == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvNameNav;
      TextView tvNameNav = rootView.findViewById(id);
      if (tvNameNav == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      return new NavHeaderBinding((ConstraintLayout) rootView, adView, imgProfileNav, layCar,
          navHeader, rtUser, tvBalance, tvBalanceValue, tvCarCategory, tvCarModel, tvCarModelValue,
          tvCarPlateNum, tvCarPlateNumValue, tvCurrency, tvNameNav, tvRating);
    }
    // Reached only through a break. id holds the failing lookup's ID, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
