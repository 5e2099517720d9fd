/*
 * Binds the user_doc_text layout, a LinearLayout root with an EditText and an ImageView below it.
 * Both inflate overloads go through bind. bind finds etDoc, then ivChecked, by id and raises a
 * NullPointerException naming the first absent one. container is the root itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class UserDocTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etDoc;

  @NonNull
  public final ImageView ivChecked;

  /**
   * Private; instances come only from bind, after both child lookups succeed.
   */
  private UserDocTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull EditText etDoc, @NonNull ImageView ivChecked) {
    this.rootView = rootView;
    this.container = container;
    this.etDoc = etDoc;
    this.ivChecked = ivChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDocTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDocTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's own root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_doc_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDocTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      // If both children are missing, only R.id.etDoc is reported, since its check runs first.
      id = R.id.etDoc;
      EditText etDoc = (EditText) rootView.findViewById(id);
      if (etDoc == null) {
        break missingId;
      }

      id = R.id.ivChecked;
      ImageView ivChecked = (ImageView) rootView.findViewById(id);
      if (ivChecked == null) {
        break missingId;
      }

      return new UserDocTextBinding((LinearLayout) rootView, container, etDoc, ivChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
