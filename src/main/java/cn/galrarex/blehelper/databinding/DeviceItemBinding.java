/*
 * Declares the device list item layout's views and its device variable, and offers static
 * factories that inflate or bind that layout. The three-argument inflate, the one-argument inflate
 * and the one-argument bind fill in the default binding component. They then pass through to the
 * deprecated overloads, which do the work on R.layout.device_item. The subclass's setDevice stores
 * the value in mDevice, which getDevice returns.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.entity.BleDevice;

public abstract class DeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Null until setDevice is called; holds the last device passed in.
   */
  @Bindable
  protected BleDevice mDevice;

  /**
   * The local field count tells the parent how many observed-field slots to keep; the subclass
   * passes 0.
   */
  protected DeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  public abstract void setDevice(@Nullable BleDevice device);

  @Nullable
  public BleDevice getDevice() {
    return mDevice;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DeviceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates device_item and returns its binding; with attachToRoot true, the new views are
    // added to root.
    return ViewDataBinding.<DeviceItemBinding>inflateInternal(inflater, R.layout.device_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceItemBinding>inflateInternal(inflater, R.layout.device_item, null, false, component);
  }

  @Deprecated
  public static DeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeviceItemBinding)bind(component, view, R.layout.device_item);
  }
}
