/*
 * Gives typed access to the user_doc_img layout: an attach ImageButton, a ProgressBar, an
 * ImageView and a title TextView under a LinearLayout root, which is also exposed as container.
 * inflate builds the layout and delegates to bind. bind resolves the four children by id in order
 * and throws a NullPointerException naming the first id that finds no view.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class UserDocImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAttach;

  /**
   * Refers to the root LinearLayout itself, not a nested child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar imgProgress;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final TextView tvDocTitle;

  private UserDocImgBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAttach,
      @NonNull LinearLayout container, @NonNull ProgressBar imgProgress,
      @NonNull ImageView ivChecked, @NonNull TextView tvDocTitle) {
    this.rootView = rootView;
    this.btnAttach = btnAttach;
    this.container = container;
    this.imgProgress = imgProgress;
    this.ivChecked = ivChecked;
    this.tvDocTitle = tvDocTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDocImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDocImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root and parent only supplies layout
    // parameters; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.user_doc_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDocImgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checks run btnAttach, imgProgress, ivChecked, tvDocTitle. If btnAttach is present but
    // imgProgress is not, the break leaves id at R.id.imgProgress and the message names that id.
    missingId: {
      id = R.id.btnAttach;
      ImageButton btnAttach = (ImageButton) rootView.findViewById(id);
      if (btnAttach == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.imgProgress;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth inside the layout.
      ProgressBar imgProgress = (ProgressBar) rootView.findViewById(id);
      if (imgProgress == null) {
        break missingId;
      }

      id = R.id.ivChecked;
      ImageView ivChecked = (ImageView) rootView.findViewById(id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.tvDocTitle;
      TextView tvDocTitle = (TextView) rootView.findViewById(id);
      if (tvDocTitle == null) {
        break missingId;
      }

      return new UserDocImgBinding((LinearLayout) rootView, btnAttach, container, imgProgress,
          ivChecked, tvDocTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
