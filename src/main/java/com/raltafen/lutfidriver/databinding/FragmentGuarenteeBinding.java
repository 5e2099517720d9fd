/*
 * Binds fragment_guarentee into a holder that exposes a ProgressBar, a LinearLayout and a TextView
 * under a RelativeLayout root. inflate builds the tree without attaching it unless asked. bind
 * then looks up the three children in order and throws on the first one that is absent, so every
 * field of a returned holder is non-null.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentGuarenteeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared and looked up as a LinearLayout under the id rv_guarantee. A layout element of an
   * incompatible class at that id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout rvGuarantee;

  @NonNull
  public final TextView tvSelectDate;

  private FragmentGuarenteeBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout rvGuarantee,
      @NonNull TextView tvSelectDate) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvGuarantee = rvGuarantee;
    this.tvSelectDate = tvSelectDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuarenteeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuarenteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guarentee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuarenteeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_guarantee;
      LinearLayout rvGuarantee = rootView.findViewById(id);
      if (rvGuarantee == null) {
        break missingId;
      }

      // The resource id tv_selectDate maps to the field tvSelectDate.
      id = R.id.tv_selectDate;
      TextView tvSelectDate = rootView.findViewById(id);
      if (tvSelectDate == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout's root element is not a
      // RelativeLayout.
      return new FragmentGuarenteeBinding((RelativeLayout) rootView, progressBar, rvGuarantee,
          tvSelectDate);
    }
    // Example: with progressBar and rv_guarantee present but tv_selectDate absent, id still holds
    // R.id.tv_selectDate, so the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
