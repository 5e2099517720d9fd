/*
 * Gives typed access to the fragment_your_trips layout: a RecyclerView and a CustomSwipeToRefresh
 * under a ConstraintLayout root. The inflate methods inflate the layout and delegate to bind. bind
 * looks the two ids up in order and builds the binding only when both exist; otherwise it throws
 * with the first missing id's name.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CustomSwipeToRefresh;

public final class FragmentYourTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final CustomSwipeToRefresh swipToRefresh;

  private FragmentYourTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcView, @NonNull CustomSwipeToRefresh swipToRefresh) {
    this.rootView = rootView;
    this.rcView = rcView;
    this.swipToRefresh = swipToRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYourTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_your_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourTripsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The layout id is rc_view while the field is rcView, so the two names differ when searching
      // the XML.
      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      // Same id name as in the support fragment's binding. Id constants are shared across layouts,
      // but the lookup only searches this root and its descendants.
      id = R.id.swipToRefresh;
      CustomSwipeToRefresh swipToRefresh = rootView.findViewById(id);
      if (swipToRefresh == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new FragmentYourTripsBinding((ConstraintLayout) rootView, rcView, swipToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
