/*
 * Binds the fragment_bounce layout, a FrameLayout root holding a progress bar and a LinearLayout
 * found under R.id.rv_bonus, to typed fields. Both inflate overloads end in bind, which looks up
 * the two children by id and throws a NullPointerException naming the first one missing.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentBounceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The view under R.id.rv_bonus must be a LinearLayout, or the assignment from findViewById in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rvBonus;

  private FragmentBounceBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rvBonus) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvBonus = rvBonus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the check below adds the root itself and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bounce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBounceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_bonus;
      LinearLayout rvBonus = rootView.findViewById(R.id.rv_bonus);
      if (rvBonus == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentBounceBinding((FrameLayout) rootView, progressBar, rvBonus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
