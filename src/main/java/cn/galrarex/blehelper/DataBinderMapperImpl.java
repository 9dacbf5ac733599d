/*
 * Maps this app's twelve data binding layouts to their generated binding classes. getDataBinder
 * turns a resource layout id into a local code from 1 to 12 through LAYOUT_ID_MAP, checks the root
 * view's tag against the one expected tag string for that layout, then constructs the matching
 * BindingImpl. getLayoutId goes the other way, from a tag string to the resource id, and
 * convertBrIdToString turns a binding variable id into its name. Every lookup table is filled in a
 * static initializer, and within this class it is only read afterwards.
 */
package cn.galrarex.blehelper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.databinding.CharacteristicItemBindingImpl;
import cn.galrarex.blehelper.databinding.DeviceActivityBindingImpl;
import cn.galrarex.blehelper.databinding.DeviceItemBindingImpl;
import cn.galrarex.blehelper.databinding.LogFragmentBindingImpl;
import cn.galrarex.blehelper.databinding.MainActivityBindingImpl;
import cn.galrarex.blehelper.databinding.ServiceItemBindingImpl;
import cn.galrarex.blehelper.databinding.SettingActivityBindingImpl;
import cn.galrarex.blehelper.databinding.SplashActivityBindingImpl;
import cn.galrarex.blehelper.databinding.WebViewActivityBindingImpl;
import cn.galrarex.blehelper.databinding.WriteDialogBindingImpl;
import cn.galrarex.blehelper.databinding.WriteHistoryItemBindingImpl;
import cn.galrarex.blehelper.databinding.WriteItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 and not 0, because SparseIntArray.get returns 0 for a missing key; 0
   * can then only mean "not one of this module's layouts", which the check in getDataBinder relies
   * on.
   */
  private static final int CHARACTERISTIC_ITEM_LAYOUT = 1;

  private static final int DEVICE_ACTIVITY_LAYOUT = 2;

  private static final int DEVICE_ITEM_LAYOUT = 3;

  private static final int LOG_FRAGMENT_LAYOUT = 4;

  private static final int MAIN_ACTIVITY_LAYOUT = 5;

  private static final int SERVICE_ITEM_LAYOUT = 6;

  private static final int SETTING_ACTIVITY_LAYOUT = 7;

  private static final int SPLASH_ACTIVITY_LAYOUT = 8;

  private static final int WEB_VIEW_ACTIVITY_LAYOUT = 9;

  private static final int WRITE_DIALOG_LAYOUT = 10;

  private static final int WRITE_HISTORY_ITEM_LAYOUT = 11;

  private static final int WRITE_ITEM_LAYOUT = 12;

  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(12);

  static {
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.characteristic_item, CHARACTERISTIC_ITEM_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.device_activity, DEVICE_ACTIVITY_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.device_item, DEVICE_ITEM_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.log_fragment, LOG_FRAGMENT_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.main_activity, MAIN_ACTIVITY_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.service_item, SERVICE_ITEM_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.setting_activity, SETTING_ACTIVITY_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.splash_activity, SPLASH_ACTIVITY_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.web_view_activity, WEB_VIEW_ACTIVITY_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.write_dialog, WRITE_DIALOG_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.write_history_item, WRITE_HISTORY_ITEM_LAYOUT);
    LAYOUT_ID_MAP.put(cn.galrarex.blehelper.R.layout.write_item, WRITE_ITEM_LAYOUT);
  }

  /**
   * Returns a single extra mapper from the data binding base adapters library, to be consulted
   * together with this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so any id outside 0 to 7 yields
    // null instead of a name.
    return BrIdLookup.BR_ID_NAMES.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: layoutId R.layout.device_item gives 3, selects DEVICE_ITEM_LAYOUT, and with tag
    // "layout/device_item_0" builds a DeviceItemBindingImpl; any other tag string throws
    // IllegalArgumentException.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a null tag throws a RuntimeException before any
      // case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case for each of the twelve local codes, and each one either returns a
      // binding or throws, so none of them falls through to the null return below.
      switch(localizedLayoutId) {
        case  CHARACTERISTIC_ITEM_LAYOUT: {
          if("layout/characteristic_item_0".equals(tag)) {
            return new CharacteristicItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for characteristic_item is invalid. Received: " + tag);
        }
        case  DEVICE_ACTIVITY_LAYOUT: {
          if("layout/device_activity_0".equals(tag)) {
            return new DeviceActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_activity is invalid. Received: " + tag);
        }
        case  DEVICE_ITEM_LAYOUT: {
          if("layout/device_item_0".equals(tag)) {
            return new DeviceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_item is invalid. Received: " + tag);
        }
        case  LOG_FRAGMENT_LAYOUT: {
          if("layout/log_fragment_0".equals(tag)) {
            return new LogFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for log_fragment is invalid. Received: " + tag);
        }
        case  MAIN_ACTIVITY_LAYOUT: {
          if("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  SERVICE_ITEM_LAYOUT: {
          if("layout/service_item_0".equals(tag)) {
            return new ServiceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for service_item is invalid. Received: " + tag);
        }
        case  SETTING_ACTIVITY_LAYOUT: {
          if("layout/setting_activity_0".equals(tag)) {
            return new SettingActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for setting_activity is invalid. Received: " + tag);
        }
        case  SPLASH_ACTIVITY_LAYOUT: {
          if("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  WEB_VIEW_ACTIVITY_LAYOUT: {
          if("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
        case  WRITE_DIALOG_LAYOUT: {
          if("layout/write_dialog_0".equals(tag)) {
            return new WriteDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for write_dialog is invalid. Received: " + tag);
        }
        case  WRITE_HISTORY_ITEM_LAYOUT: {
          if("layout/write_history_item_0".equals(tag)) {
            return new WriteHistoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for write_history_item is invalid. Received: " + tag);
        }
        case  WRITE_ITEM_LAYOUT: {
          if("layout/write_item_0".equals(tag)) {
            return new WriteItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for write_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in LAYOUT_ID_MAP; null tells the caller that this
    // mapper has no binding for that layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-view variant returns null for a null or empty array and, for known layouts, only
    // checks that the first view carries a tag. None of the twelve layouts gets a binding here,
    // but a missing tag still throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holding the map in a nested class means its static initializer runs only when sKeys is first
   * used, that is on the first getLayoutId call with a non-null tag, and not when
   * DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/characteristic_item_0", cn.galrarex.blehelper.R.layout.characteristic_item);
      sKeys.put("layout/device_activity_0", cn.galrarex.blehelper.R.layout.device_activity);
      sKeys.put("layout/device_item_0", cn.galrarex.blehelper.R.layout.device_item);
      sKeys.put("layout/log_fragment_0", cn.galrarex.blehelper.R.layout.log_fragment);
      sKeys.put("layout/main_activity_0", cn.galrarex.blehelper.R.layout.main_activity);
      sKeys.put("layout/service_item_0", cn.galrarex.blehelper.R.layout.service_item);
      sKeys.put("layout/setting_activity_0", cn.galrarex.blehelper.R.layout.setting_activity);
      sKeys.put("layout/splash_activity_0", cn.galrarex.blehelper.R.layout.splash_activity);
      sKeys.put("layout/web_view_activity_0", cn.galrarex.blehelper.R.layout.web_view_activity);
      sKeys.put("layout/write_dialog_0", cn.galrarex.blehelper.R.layout.write_dialog);
      sKeys.put("layout/write_history_item_0", cn.galrarex.blehelper.R.layout.write_history_item);
      sKeys.put("layout/write_item_0", cn.galrarex.blehelper.R.layout.write_item);
    }
  }

  /**
   * Binding variable ids 0 to 7 mapped to their names, for example 3 to "item" and 7 to
   * "viewModel". Like the tag map, it is filled only on first use.
   */
  private static class BrIdLookup {
    static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(8);

    static {
      BR_ID_NAMES.put(0, "_all");
      BR_ID_NAMES.put(1, "chkVisible");
      BR_ID_NAMES.put(2, "device");
      BR_ID_NAMES.put(3, "item");
      BR_ID_NAMES.put(4, "name");
      BR_ID_NAMES.put(5, "uuid");
      BR_ID_NAMES.put(6, "value");
      BR_ID_NAMES.put(7, "viewModel");
    }
  }
}
