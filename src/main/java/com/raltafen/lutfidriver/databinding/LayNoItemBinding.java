/*
 * A view binding for R.layout.lay_no_item: inflate builds the layout and bind finds the message
 * text and exposes the root under two fields. A missing text view makes bind throw with the id's
 * resource name.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

/**
 * Holds the views of the no-items layout. layNoItems is the root itself: an include with its own
 * id replaces the root id lay_no_items, so the root is never looked up by id.
 */
public final class LayNoItemBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ViewGroup layNoItems;

  @NonNull
  public final TextView tvNoItem;

  private LayNoItemBinding(@NonNull ViewGroup rootView, @NonNull ViewGroup layNoItems,
      @NonNull TextView tvNoItem) {
    this.rootView = rootView;
    this.layNoItems = layNoItems;
    this.tvNoItem = tvNoItem;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayNoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so a non-null parent is needed
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lay_no_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayNoItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block carries the id that failed to the error below.
    missingId: {
      id = R.id.tv_no_item;
      TextView tvNoItem = rootView.findViewById(id);
      if (tvNoItem == null) {
        break missingId;
      }

      // The root is cast to ViewGroup, so a root view that is not a ViewGroup fails here with a
      // cast error.
      ViewGroup layNoItems = (ViewGroup) rootView;

      return new LayNoItemBinding((ViewGroup) rootView, layNoItems, tvNoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
