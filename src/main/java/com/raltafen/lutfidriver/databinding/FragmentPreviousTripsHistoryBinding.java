/*
 * Wraps the previous-trips history layout so callers reach its root, an included no-item block, a
 * progress bar and a recycler view through typed fields. Either inflate overload builds the view
 * tree and hands it to bind. bind resolves each child by id and either returns a complete binding
 * or throws. bind can also be called directly on a tree that was inflated elsewhere.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentPreviousTripsHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the binding made by passing the found include view to LayNoItemBinding.bind, not
   * the raw view. Any exception thrown there is not caught in bind.
   */
  @NonNull
  public final LayNoItemBinding incNoItem;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final RecyclerView rcView;

  private FragmentPreviousTripsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayNoItemBinding incNoItem, @NonNull ProgressBar pbar,
      @NonNull RecyclerView rcView) {
    this.rootView = rootView;
    this.incNoItem = incNoItem;
    this.pbar = pbar;
    this.rcView = rcView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the inflater derive layout params from parent.
    // Attaching is done by hand on the next lines, after inflation has finished.
    View root = inflater.inflate(R.layout.fragment_previous_trips_history, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.incNoItem;
      View incNoItem = rootView.findViewById(id);
      if (incNoItem == null) {
        break missingId;
      }
      LayNoItemBinding binding_incNoItem = LayNoItemBinding.bind(incNoItem);

      id = R.id.pbar;
      ProgressBar pbar = (ProgressBar) rootView.findViewById(id);
      if (pbar == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = (RecyclerView) rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      return new FragmentPreviousTripsHistoryBinding((ConstraintLayout) rootView,
          binding_incNoItem, pbar, rcView);
    }
    // id still holds the lookup that failed. For example, if only rc_view is absent, the message
    // ends with that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
