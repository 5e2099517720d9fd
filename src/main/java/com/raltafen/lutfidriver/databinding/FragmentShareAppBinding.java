/*
 * Provides typed references to the eight views of the fragment_share_app layout under its
 * ConstraintLayout root. The inflate overloads inflate that layout and delegate to bind, which
 * also accepts a root inflated elsewhere. bind checks each required id in turn. It either
 * constructs the binding with every view found or throws an exception naming the first id it could
 * not find.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentShareAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDriverTab;

  @NonNull
  public final Button btnInvite;

  @NonNull
  public final Button btnPassengerTab;

  @NonNull
  public final ImageView ivShareLogo;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvShareMsg;

  @NonNull
  public final View viewBetweenTabs;

  @NonNull
  public final View viewUnderTabs;

  /**
   * Only bind calls this. Three Buttons, two TextViews and two plain Views are matched by
   * position, so reordering arguments of the same type would compile yet store the wrong view.
   */
  private FragmentShareAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDriverTab, @NonNull Button btnInvite, @NonNull Button btnPassengerTab,
      @NonNull ImageView ivShareLogo, @NonNull TextView tvCode, @NonNull TextView tvShareMsg,
      @NonNull View viewBetweenTabs, @NonNull View viewUnderTabs) {
    this.rootView = rootView;
    this.btnDriverTab = btnDriverTab;
    this.btnInvite = btnInvite;
    this.btnPassengerTab = btnPassengerTab;
    this.ivShareLogo = ivShareLogo;
    this.tvCode = tvCode;
    this.tvShareMsg = tvShareMsg;
    this.viewBetweenTabs = viewBetweenTabs;
    this.viewUnderTabs = viewUnderTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches, so the parent only supplies layout params. When
   * attachToParent is true, the parent must be non-null, because addView is then invoked on it.
   */
  @NonNull
  public static FragmentShareAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacks viewBetweenTabs, the first six lookups succeed, id stays
   * R.id.viewBetweenTabs, and the method throws with that id's resource name. viewBetweenTabs and
   * viewUnderTabs are typed as View, so any widget class under those ids is accepted.
   */
  @NonNull
  public static FragmentShareAppBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnDriverTab;
      Button btnDriverTab = rootView.findViewById(id);
      if (btnDriverTab == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      Button btnInvite = rootView.findViewById(id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btnPassengerTab;
      Button btnPassengerTab = rootView.findViewById(id);
      if (btnPassengerTab == null) {
        break missingId;
      }

      id = R.id.ivShareLogo;
      ImageView ivShareLogo = rootView.findViewById(id);
      if (ivShareLogo == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvShareMsg;
      TextView tvShareMsg = rootView.findViewById(id);
      if (tvShareMsg == null) {
        break missingId;
      }

      id = R.id.viewBetweenTabs;
      View viewBetweenTabs = rootView.findViewById(id);
      if (viewBetweenTabs == null) {
        break missingId;
      }

      id = R.id.viewUnderTabs;
      View viewUnderTabs = rootView.findViewById(id);
      if (viewUnderTabs == null) {
        break missingId;
      }

      return new FragmentShareAppBinding((ConstraintLayout) rootView, btnDriverTab, btnInvite,
          btnPassengerTab, ivShareLogo, tvCode, tvShareMsg, viewBetweenTabs, viewUnderTabs);
    }
    // getResourceName converts the id to package:type/entry form for the message, and throws
    // Resources.NotFoundException for an id without a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
