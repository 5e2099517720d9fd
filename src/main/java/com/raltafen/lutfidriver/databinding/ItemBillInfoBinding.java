/*
 * Wraps one inflated item_bill_info layout, holding its ConstraintLayout root, a plain View and
 * two TextViews. Either inflate overload hands the new view to bind. bind looks up the three IDs
 * in order and fails on the first one absent.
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

public final class ItemBillInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvValue;

  /**
   * Private; instances come only from bind, after every argument has passed its null check.
   */
  private ItemBillInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View topLine,
      @NonNull TextView tvField, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.topLine = topLine;
    this.tvField = tvField;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching happens through addView only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bill_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // topLine is looked up as a plain View, so any view type carrying this ID satisfies the
      // check.
      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = rootView.findViewById(id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed; any other root
      // type throws ClassCastException.
      return new ItemBillInfoBinding((ConstraintLayout) rootView, topLine, tvField, tvValue);
    }
    // Reports the full resource name of the ID that failed. For example, if tvValue were absent,
    // the message would end with :id/tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
