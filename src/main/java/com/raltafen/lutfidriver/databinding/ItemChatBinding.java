/*
 * Wraps one inflated item_chat layout and keeps its ConstraintLayout root plus six child views: a
 * profile image, a card, an inner ConstraintLayout and three TextViews. Either inflate overload
 * passes the new view to bind. bind looks up the IDs in order and builds the instance only when
 * all are present.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgProfile;

  /**
   * Typed as MaterialCardView, so the view found under this ID must be that type or a subclass of
   * it.
   */
  @NonNull
  public final MaterialCardView layMessage;

  @NonNull
  public final ConstraintLayout layMessageRoot;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ItemChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgProfile, @NonNull MaterialCardView layMessage,
      @NonNull ConstraintLayout layMessageRoot, @NonNull TextView tvDate,
      @NonNull TextView tvMessage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgProfile = imgProfile;
    this.layMessage = layMessage;
    this.layMessageRoot = layMessageRoot;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; addView below does so only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.imgProfile;
      // The lookup assigns to a ShapeableImageView, so the view under this ID must be that type or
      // a subclass of it.
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      // IDs from here on are snake_case in the layout while the fields are camelCase. The
      // R.id constant follows the layout, so renaming the ID changes this constant and not
      // the field.
      id = R.id.lay_message;
      MaterialCardView layMessage = rootView.findViewById(id);
      if (layMessage == null) {
        break missingId;
      }

      id = R.id.lay_message_root;
      // layMessageRoot is found by ID separately from the root, even though both are
      // ConstraintLayouts.
      ConstraintLayout layMessageRoot = rootView.findViewById(id);
      if (layMessageRoot == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemChatBinding((ConstraintLayout) rootView, imgProfile, layMessage,
          layMessageRoot, tvDate, tvMessage, tvName);
    }
    // The reported name uses the layout spelling of the ID. For example, if the card were absent,
    // the message would end with :id/lay_message, not layMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
