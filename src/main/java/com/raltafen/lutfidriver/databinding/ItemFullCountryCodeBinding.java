/*
 * Inflates or wraps the item_full_country_code layout and holds typed references to its child
 * views, so callers avoid repeated lookups. Use either inflate overload, which builds the view
 * tree and hands it to bind, or call bind on a tree inflated elsewhere. bind looks up each
 * required id in a fixed order and throws NullPointerException naming the first id it cannot find.
 * The root must be a ConstraintLayout, because it is cast to that type and also exposed as
 * layPhone.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ItemFullCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout countryCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final View hStrock;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final ConstraintLayout layPhone;

  @NonNull
  public final TextView tvCountryCode;

  private ItemFullCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countryCode, @NonNull EditText etPhone, @NonNull View hStrock,
      @NonNull ImageView imageViewArrow, @NonNull ImageView imgFlag,
      @NonNull ConstraintLayout layPhone, @NonNull TextView tvCountryCode) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.etPhone = etPhone;
    this.hStrock = hStrock;
    this.imageViewArrow = imageViewArrow;
    this.imgFlag = imgFlag;
    this.layPhone = layPhone;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFullCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFullCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand. With attachToRoot true,
    // LayoutInflater returns the parent instead of the item, and bind would then search the wrong
    // tree.
    View root = inflater.inflate(R.layout.item_full_country_code, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFullCountryCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching. A break therefore leaves id holding the view that
    // was not found, and the check at the end reports that first missing view.
    missingId: {
      id = R.id.country_code;
      ConstraintLayout countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.hStrock;
      View hStrock = rootView.findViewById(id);
      if (hStrock == null) {
        break missingId;
      }

      id = R.id.imageView_arrow;
      ImageView imageViewArrow = rootView.findViewById(id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = rootView.findViewById(id);
      if (imgFlag == null) {
        break missingId;
      }

      // layPhone is the root itself rather than a looked-up child, so it needs no null check. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout layPhone = (ConstraintLayout) rootView;

      id = R.id.tvCountryCode;
      TextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      return new ItemFullCountryCodeBinding((ConstraintLayout) rootView, countryCode, etPhone,
          hStrock, imageViewArrow, imgFlag, layPhone, tvCountryCode);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
