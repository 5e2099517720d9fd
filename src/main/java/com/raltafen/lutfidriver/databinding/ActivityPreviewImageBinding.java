/*
 * Binds the activity_preview_image layout, rooted at a ConstraintLayout, to typed fields including
 * a TouchImageView. inflate creates the tree and hands its root to bind. bind resolves four child
 * IDs in order and either returns the binding or throws a NullPointerException naming the first ID
 * it could not find.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.TouchImageView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPreviewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as TouchImageView, so the view under img_preview must be that class or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TouchImageView imgPreview;

  /**
   * Set to the root itself in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityPreviewImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TouchImageView imgPreview,
      @NonNull ConstraintLayout layRoot, @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imgPreview = imgPreview;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; if attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, and a null result breaks out with id still naming that
    // view. For example, a missing toolbar after appBar and img_preview were found reports
    // toolbar.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.img_preview;
      TouchImageView imgPreview = rootView.findViewById(R.id.img_preview);
      if (imgPreview == null) {
        break missingId;
      }

      // Not checked by ID: a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPreviewImageBinding((ConstraintLayout) rootView, appBar, imgPreview,
          layRoot, toolbar, tvTitle);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
