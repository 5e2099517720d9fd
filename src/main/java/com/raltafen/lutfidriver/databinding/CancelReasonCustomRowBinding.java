/*
 * Keeps typed handles to the marker image, separator and reason text of the
 * cancel_reason_custom_row layout. Instances come only from bind, which the inflate methods also
 * call after inflating. bind looks up the three children in a fixed order and builds the object
 * only when all three are present; otherwise it throws.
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

public final class CancelReasonCustomRowBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is held as a ConstraintLayout because bind casts the given view
   * to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMarker;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView tvReasonName;

  private CancelReasonCustomRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMarker, @NonNull View topSeparator, @NonNull TextView tvReasonName) {
    this.rootView = rootView;
    this.imgMarker = imgMarker;
    this.topSeparator = topSeparator;
    this.tvReasonName = tvReasonName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReasonCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelReasonCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, and attaching is done by the addView below instead; a
    // true attachToParent with a null parent is not allowed.
    View root = inflater.inflate(R.layout.cancel_reason_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReasonCustomRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookups run img_marker, then top_separator, then tv_reason_name. For example, if
      // img_marker is found but top_separator is not, id still holds top_separator when the block
      // is left, so that name is reported and tv_reason_name is never searched.
      id = R.id.img_marker;
      ImageView imgMarker = rootView.findViewById(id);
      if (imgMarker == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = rootView.findViewById(id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tv_reason_name;
      TextView tvReasonName = rootView.findViewById(id);
      if (tvReasonName == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new CancelReasonCustomRowBinding((ConstraintLayout) rootView, imgMarker,
          topSeparator, tvReasonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
