/*
 * Gives typed access to the fragment_support layout: a ViewPager, a TabLayout and a
 * CustomSwipeToRefresh under a ConstraintLayout root. inflate inflates the layout and calls bind.
 * bind looks up the three ids in order and builds the binding only if all are found; otherwise it
 * throws with the first missing id's name.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CustomSwipeToRefresh;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CustomSwipeToRefresh swipToRefresh;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentSupportBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull CustomSwipeToRefresh swipToRefresh, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.swipToRefresh = swipToRefresh;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView does so afterwards and needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The view under this id must be a CustomSwipeToRefresh or a subclass. A view of another
      // class fails with ClassCastException at this assignment rather than with the missing-view
      // exception.
      id = R.id.swipToRefresh;
      CustomSwipeToRefresh swipToRefresh = rootView.findViewById(id);
      if (swipToRefresh == null) {
        break missingId;
      }

      // The field is tabLayout but the layout id is tab_layout, so searching the XML for the field
      // name will not find the id.
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentSupportBinding((ConstraintLayout) rootView, pager, swipToRefresh,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
