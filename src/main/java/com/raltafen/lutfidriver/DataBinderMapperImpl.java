/*
 * Maps three layouts to their binding classes in both directions. getDataBinder first converts a
 * layout resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag string before building the matching BindingImpl. getLayoutId goes the other way,
 * from a tag string to a resource id, while convertBrIdToString turns BR ids into names. All the
 * lookup tables are static and filled once by static initializers.
 */
package com.raltafen.lutfidriver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltafen.lutfidriver.databinding.ActivityCaptainPortalBindingImpl;
import com.raltafen.lutfidriver.databinding.DialogPowerSettingsBindingImpl;
import com.raltafen.lutfidriver.databinding.ItemListAddBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCAPTAINPORTAL = 1;

  private static final int LAYOUT_DIALOGPOWERSETTINGS = 2;

  private static final int LAYOUT_ITEMLISTADD = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_captain_portal, LAYOUT_ACTIVITYCAPTAINPORTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_power_settings, LAYOUT_DIALOGPOWERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_add, LAYOUT_ITEMLISTADD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips straight to the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0", and any other tag throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAPTAINPORTAL: {
          if ("layout/activity_captain_portal_0".equals(tag)) {
            return new ActivityCaptainPortalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_captain_portal is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOWERSETTINGS: {
          if ("layout/dialog_power_settings_0".equals(tag)) {
            return new DialogPowerSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_power_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTADD: {
          if ("layout/item_list_add_0".equals(tag)) {
            return new ItemListAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_add is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // After this guard, a known layout only has its first view's tag checked for null, and the
    // method returns null for every input that does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing entry, so an unknown tag returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns a one-element list holding the base-adapters library mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its entries 0 and 1 mirror the BR._all and BR.ad values.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ad");
    }
  }

  /**
   * The keys must match the tag strings checked in getDataBinder, or getLayoutId returns 0 for a
   * layout that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_captain_portal_0", R.layout.activity_captain_portal);
      sKeys.put("layout/dialog_power_settings_0", R.layout.dialog_power_settings);
      sKeys.put("layout/item_list_add_0", R.layout.item_list_add);
    }
  }
}
