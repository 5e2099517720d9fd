/*
 * Gives typed access to the eight children of the cancelation_bottom_sheet layout, among them the
 * cancel button, the free-text field, the close icon and the list of reasons. The inflate methods
 * inflate that layout and pass its root to bind. bind finds each child by id and returns a binding
 * only when all eight exist. Because the root is stored as a LinearLayout, the top view of the
 * layout must be of that type.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class CancelationBottomSheetBinding implements ViewBinding {
  /**
   * Typed root handed out by getRoot; getRoot returns LinearLayout rather than plain View, so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final EditText etOther;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RecyclerView rvResons;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView tvCancelationReasonTitle;

  @NonNull
  public final TextView tvOther;

  private CancelationBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull EditText etOther, @NonNull ImageView imgClose, @NonNull RecyclerView rvResons,
      @NonNull ScrollView scrollView, @NonNull View topSeparator,
      @NonNull TextView tvCancelationReasonTitle, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etOther = etOther;
    this.imgClose = imgClose;
    this.rvResons = rvResons;
    this.scrollView = scrollView;
    this.topSeparator = topSeparator;
    this.tvCancelationReasonTitle = tvCancelationReasonTitle;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the returned root is left for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches. The parent still shapes the root's layout
    // params, and the explicit addView below does the attaching when asked, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cancelation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelationBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Eight lookups follow in field order. The first one that returns null ends the block with
      // id still naming that child, so later children are not checked.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.et_other;
      EditText etOther = rootView.findViewById(id);
      if (etOther == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.rv_resons;
      RecyclerView rvResons = rootView.findViewById(id);
      if (rvResons == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = rootView.findViewById(id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tv_cancelation_reason_title;
      TextView tvCancelationReasonTitle = rootView.findViewById(id);
      if (tvCancelationReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is a different kind of view, even though
      // every child was found.
      return new CancelationBottomSheetBinding((LinearLayout) rootView, btnCancel, etOther, imgClose,
          rvResons, scrollView, topSeparator, tvCancelationReasonTitle, tvOther);
    }
    // If et_other were missing, for instance, id would equal R.id.et_other here and the message
    // would carry that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
