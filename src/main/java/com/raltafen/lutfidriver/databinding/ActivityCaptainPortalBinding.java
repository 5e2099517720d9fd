/*
 * Declares the typed view fields and static factories for the data-bound activity_captain_portal
 * layout, leaving the binding logic to ViewDataBinding. The inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or the base bind, which create the concrete binding for this
 * layout ID and return it through this abstract type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so they behave like the deprecated forms given that
 * component.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltafen.lutfidriver.R;

public abstract class ActivityCaptainPortalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat btnDocuments;

  @NonNull
  public final LinearLayoutCompat btnGifts;

  @NonNull
  public final LinearLayoutCompat btnHistory;

  @NonNull
  public final LinearLayoutCompat btnRevenueHistory;

  @NonNull
  public final CoordinatorLayout layRoot;

  /**
   * The included header is exposed as its own nested binding, so its views are reached through
   * layUserCar, not as fields here.
   */
  @NonNull
  public final NavHeaderBinding layUserCar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks. The subclass in
   * this document passes 0.
   */
  protected ActivityCaptainPortalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat btnDocuments, LinearLayoutCompat btnGifts,
      LinearLayoutCompat btnHistory, LinearLayoutCompat btnRevenueHistory,
      CoordinatorLayout layRoot, NavHeaderBinding layUserCar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDocuments = btnDocuments;
    this.btnGifts = btnGifts;
    this.btnHistory = btnHistory;
    this.btnRevenueHistory = btnRevenueHistory;
    this.layRoot = layRoot;
    this.layUserCar = layUserCar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCaptainPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so any component set through
    // DataBindingUtil.setDefaultComponent applies here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCaptainPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID tells inflateInternal which layout to inflate and which binding class to build
    // for it.
    return ViewDataBinding.<ActivityCaptainPortalBinding>inflateInternal(inflater, R.layout.activity_captain_portal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCaptainPortalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCaptainPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the caller places
    // getRoot() itself.
    return ViewDataBinding.<ActivityCaptainPortalBinding>inflateInternal(inflater, R.layout.activity_captain_portal, null, false, component);
  }

  public static ActivityCaptainPortalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaptainPortalBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the given layout ID. The cast narrows it, and it
    // fails if the view was not inflated from activity_captain_portal.
    return (ActivityCaptainPortalBinding)bind(component, view, R.layout.activity_captain_portal);
  }
}
