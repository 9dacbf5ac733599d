package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;
import cn.wandersnail.widget.textview.SwitchButton;

/**
 * Holder for the setting_activity layout: the toolbar, the two switches, the clickable setting
 * rows (item*) with their value texts (tv*) and the recommended apps.
 */
public abstract class SettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchButton sbExcludeNull;

  @NonNull
  public final SwitchButton sbOrderByRssi;

  @NonNull
  public final LinearLayout itemVersion;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final LinearLayout itemPolicy;

  @NonNull
  public final LinearLayout itemLogCacheSize;

  @NonNull
  public final AppCompatTextView tvLogCacheSize;

  @NonNull
  public final LinearLayout itemWriteHistory;

  @NonNull
  public final AppCompatTextView tvWriteHistory;

  @NonNull
  public final AppCompatTextView tvAppRecommend;

  @NonNull
  public final ListView lvAppRecommend;

  protected SettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, SwitchButton sbExcludeNull, SwitchButton sbOrderByRssi,
      LinearLayout itemVersion, AppCompatTextView tvVersion, LinearLayout itemPolicy,
      LinearLayout itemLogCacheSize, AppCompatTextView tvLogCacheSize,
      LinearLayout itemWriteHistory, AppCompatTextView tvWriteHistory,
      AppCompatTextView tvAppRecommend, ListView lvAppRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.sbExcludeNull = sbExcludeNull;
    this.sbOrderByRssi = sbOrderByRssi;
    this.itemVersion = itemVersion;
    this.tvVersion = tvVersion;
    this.itemPolicy = itemPolicy;
    this.itemLogCacheSize = itemLogCacheSize;
    this.tvLogCacheSize = tvLogCacheSize;
    this.itemWriteHistory = itemWriteHistory;
    this.tvWriteHistory = tvWriteHistory;
    this.tvAppRecommend = tvAppRecommend;
    this.lvAppRecommend = lvAppRecommend;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SettingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingActivityBinding>inflateInternal(inflater, R.layout.setting_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SettingActivityBinding>inflateInternal(inflater, R.layout.setting_activity, null, false, component);
  }

  @Deprecated
  public static SettingActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingActivityBinding)bind(component, view, R.layout.setting_activity);
  }
}
