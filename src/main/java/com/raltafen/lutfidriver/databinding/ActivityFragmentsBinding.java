/*
 * Holds the views of the activity_fragments layout, each kept in a final field: a FrameLayout
 * container, a Toolbar, and the top CoordinatorLayout. The inflate overloads inflate the layout
 * and pass its top view to bind. bind looks up the two required IDs, container then toolbar, and
 * throws naming the first one it cannot find. layRoot needs no lookup because it is the top view
 * itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ActivityFragmentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFragmentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout layRoot,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so root is the
    // layout's top view. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_fragments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last looked up, so a break reports that view. For example, a missing
    // container stops here before toolbar is checked.
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root is reused as layRoot without a null check. The cast fails if the top view is not
      // a CoordinatorLayout.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFragmentsBinding((CoordinatorLayout) rootView, container, layRoot,
          toolbar);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
