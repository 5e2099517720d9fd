/*
 * Binds the activity_urgent_update layout, whose root must be an InterceptingFrameLayout, to a
 * field for its one required child, a LottieAnimationView. inflate builds the tree and passes the
 * root to bind. bind throws, naming animation_view, if that ID is absent; otherwise it returns a
 * binding whose layRoot and getRoot are the root itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.InterceptingFrameLayout;

public final class ActivityUrgentUpdateBinding implements ViewBinding {
  @NonNull
  private final InterceptingFrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * The root view itself, the same object rootView holds.
   */
  @NonNull
  public final InterceptingFrameLayout layRoot;

  private ActivityUrgentUpdateBinding(@NonNull InterceptingFrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull InterceptingFrameLayout layRoot) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.layRoot = layRoot;
  }

  @Override
  @NonNull
  public InterceptingFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrgentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrgentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind receives the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_urgent_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrgentUpdateBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.animation_view when the block is left by the
    // break.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
      if (animationView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException.
      InterceptingFrameLayout layRoot = (InterceptingFrameLayout) rootView;

      return new ActivityUrgentUpdateBinding((InterceptingFrameLayout) rootView, animationView,
          layRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
