/*
 * Abstract data-binding class for the item_list_add layout, holding its ad image view, its sign
 * text view and the bound Ad variable. Every static factory passes the layout id to
 * ViewDataBinding, either inflateInternal or bind, with the default binding component or one
 * supplied by the caller. The returned object is cast to this type. Assigning the Ad and
 * refreshing the views happen in a subclass through the abstract setAd.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.Ad;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemListAddBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imgAd;

  @NonNull
  public final TextView tvAdSign;

  /**
   * Holds the current ad. It is written only by subclass setAd implementations and read back by
   * getAd. It may be null.
   */
  @Bindable
  protected Ad mAd;

  protected ItemListAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imgAd, TextView tvAdSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAd = imgAd;
    this.tvAdSign = tvAdSign;
  }

  /**
   * Implementations store the ad, mark it dirty and schedule a rebind. Merely assigning mAd would
   * not refresh the views.
   */
  public abstract void setAd(@Nullable Ad ad);

  @Nullable
  public Ad getAd() {
    return mAd;
  }

  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, so custom binding adapters come from whatever
    // DataBindingUtil has registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding. Attaching to root follows
    // attachToRoot.
    return ViewDataBinding.<ItemListAddBinding>inflateInternal(inflater, R.layout.item_list_add, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, matching the single-argument inflate.
    return ViewDataBinding.<ItemListAddBinding>inflateInternal(inflater, R.layout.item_list_add, null, false, component);
  }

  @NonNull
  public static ItemListAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemListAddBinding bind(@NonNull View view, @Nullable Object component) {
    // bind requires that view is the root of an item_list_add layout, because the binding is
    // looked up by that layout id and then cast to this type.
    return (ItemListAddBinding)bind(component, view, R.layout.item_list_add);
  }
}
