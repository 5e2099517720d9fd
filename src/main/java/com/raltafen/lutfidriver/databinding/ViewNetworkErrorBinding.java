/*
 * Binds the view_network_error layout, whose root must be a ConstraintLayout; that root is exposed
 * both through getRoot and as neworkView. No child lookups happen; bind only checks for null and
 * casts.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ViewNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root in bind.
   */
  @NonNull
  public final ConstraintLayout neworkView;

  private ViewNetworkErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout neworkView) {
    this.rootView = rootView;
    this.neworkView = neworkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkErrorBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument, and casting null succeeds, so without this
    // check a holder wrapping null could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout neworkView = (ConstraintLayout) rootView;

    return new ViewNetworkErrorBinding((ConstraintLayout) rootView, neworkView);
  }
}
