/*
 * Holds the views of the action_bar layout, each looked up once and kept in a final field so
 * callers reach them without searching the tree again. Both inflate overloads build the tree from
 * the layout and pass its top view to bind. bind looks up the five required IDs in a fixed order
 * and either builds the binding or throws naming the first ID it could not find. getRoot returns
 * the top ConstraintLayout that bind was given.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final SwitchMaterial switchDriverStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances only come from bind, after every view has passed its null check.
   */
  private ActionBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull ImageView ivBack, @NonNull ImageView ivMenu,
      @NonNull SwitchMaterial switchDriverStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.switchDriverStatus = switchDriverStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so root is the
    // layout's own top view, not the parent. Passing parent still lets the inflater build layout
    // params. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so after a break the id variable names the view
    // that failed. For example, if ivBack is absent, id stays R.id.ivBack and later lookups are
    // skipped.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = (ImageButton) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.switchDriverStatus;
      SwitchMaterial switchDriverStatus = (SwitchMaterial) rootView.findViewById(id);
      if (switchDriverStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ActionBarBinding((ConstraintLayout) rootView, btnCancel, ivBack, ivMenu,
          switchDriverStatus, tvTitle);
    }
    // getResourceName gives the full package:type/entry form of the ID that failed, so the message
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
