/*
 * Inflates or wraps the item_language layout and exposes its image and text views as final fields.
 * inflate builds the tree and then calls bind. bind finds both children by id and throws
 * NullPointerException naming the first one that is absent. The root must be a ConstraintLayout.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemLanguageImage;

  @NonNull
  public final TextView itemLanguageText;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemLanguageImage, @NonNull TextView itemLanguageText) {
    this.rootView = rootView;
    this.itemLanguageImage = itemLanguageImage;
    this.itemLanguageText = itemLanguageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added manually, so bind always receives the item
    // root and never the parent. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the missing id to the error code below. The
    // image view is checked before the text view.
    missingId: {
      id = R.id.itemLanguage_image;
      ImageView itemLanguageImage = rootView.findViewById(id);
      if (itemLanguageImage == null) {
        break missingId;
      }

      id = R.id.itemLanguage_text;
      TextView itemLanguageText = rootView.findViewById(id);
      if (itemLanguageText == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemLanguageBinding((ConstraintLayout) rootView, itemLanguageImage,
          itemLanguageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
