/*
 * Declares the typed view fields for the dialog_power_settings data binding layout and the static
 * entry points that create a binding for it. Each inflate or bind overload without a component
 * argument fills in DataBindingUtil's default component. It then forwards to the deprecated
 * overload that takes one, which hands the layout id to ViewDataBinding to build the concrete
 * binding. A subclass locates the views, and the constructor stores them once in the final fields.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltafen.lutfidriver.R;

public abstract class DialogPowerSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final CheckBox chDidntShow;

  @NonNull
  public final AppCompatTextView tvDialogDetails;

  @NonNull
  public final AppCompatTextView tvDilaogTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; it goes to
   * ViewDataBinding unchanged, along with the component and the root.
   */
  protected DialogPowerSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSettings, CheckBox chDidntShow, AppCompatTextView tvDialogDetails,
      AppCompatTextView tvDilaogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSettings = btnSettings;
    this.chDidntShow = chDidntShow;
    this.tvDialogDetails = tvDialogDetails;
    this.tvDilaogTitle = tvDilaogTitle;
  }

  @NonNull
  public static DialogPowerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPowerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding resolves for
    // this layout id, typed by the explicit generic argument.
    return ViewDataBinding.<DialogPowerSettingsBinding>inflateInternal(inflater, R.layout.dialog_power_settings, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPowerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPowerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as above but with no parent, so the root is neither attached nor given layout
    // params from a parent.
    return ViewDataBinding.<DialogPowerSettingsBinding>inflateInternal(inflater, R.layout.dialog_power_settings, null, false, component);
  }

  @NonNull
  public static DialogPowerSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPowerSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding resolved for R.layout.dialog_power_settings being an instance
    // of this type.
    return (DialogPowerSettingsBinding)bind(component, view, R.layout.dialog_power_settings);
  }
}
