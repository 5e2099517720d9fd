/*
 * Binds the activity_main layout, whose root must be a DrawerLayout, to typed fields. inflate
 * builds the tree and hands its root to bind. bind finds each required view by ID in order, wraps
 * the actionBar view in a nested ActionBarBinding, and throws with the first missing ID's name if
 * any lookup fails. Here layRoot is a child looked up by ID, while drawerRootLayout is the root
 * itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.raltafen.lutfidriver.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding, not a view: bind wraps the view found under R.id.actionBar with
   * ActionBarBinding.bind.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final DrawerLayout drawerRootLayout;

  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final TextView navChangeLang;

  @NonNull
  public final TextView navFaqs;

  @NonNull
  public final TextView navShare;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull LottieAnimationView animationView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerRootLayout, @NonNull ConstraintLayout layRoot,
      @NonNull TextView navChangeLang, @NonNull TextView navFaqs, @NonNull TextView navShare,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.animationView = animationView;
    this.container = container;
    this.drawerRootLayout = drawerRootLayout;
    this.layRoot = layRoot;
    this.navChangeLang = navChangeLang;
    this.navFaqs = navFaqs;
    this.navShare = navShare;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params; attaching happens manually, so bind receives
    // the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // If attachToParent is true, parent must be non-null for this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id before its lookup and breaks on null, so the code after this block names
    // the first absent view. For example, if navFaqs is missing, id is R.id.navFaqs and navShare
    // and navView are never looked up.
    missingId: {
      id = R.id.actionBar;
      View actionBar = rootView.findViewById(R.id.actionBar);
      if (actionBar == null) {
        break missingId;
      }
      // Runs right after the null check and before the later lookups, so anything
      // ActionBarBinding.bind throws propagates before the remaining views are checked.
      ActionBarBinding bindingActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      // id is not updated for the root; a root that is not a DrawerLayout throws
      // ClassCastException, not the missing-view message.
      DrawerLayout drawerRootLayout = (DrawerLayout) rootView;

      id = R.id.layRoot;
      ConstraintLayout layRoot = rootView.findViewById(R.id.layRoot);
      if (layRoot == null) {
        break missingId;
      }

      id = R.id.navChangeLang;
      TextView navChangeLang = rootView.findViewById(R.id.navChangeLang);
      if (navChangeLang == null) {
        break missingId;
      }

      id = R.id.navFaqs;
      TextView navFaqs = rootView.findViewById(R.id.navFaqs);
      if (navFaqs == null) {
        break missingId;
      }

      id = R.id.navShare;
      TextView navShare = rootView.findViewById(R.id.navShare);
      if (navShare == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = rootView.findViewById(R.id.navView);
      if (navView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivityMainBinding((DrawerLayout) rootView, bindingActionBar, animationView,
          container, drawerRootLayout, layRoot, navChangeLang, navFaqs, navShare, navView);
    }
    // Reports the entry name of the first missing ID, e.g.
    // com.raltafen.lutfidriver:id/navView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
