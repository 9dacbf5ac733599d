/*
 * Base binding for the write_item layout. It exposes a ClearEditText and an icon view and holds
 * two bindable values: a nullable Boolean for visibility and a WriteDialog.WriteItem. Both setters
 * are abstract so the subclass can flag which value changed and schedule a rebind. The getters
 * return whatever was last stored, including null. The inflate and bind overloads all go to the
 * library with R.layout.write_item and use the default component when none is supplied.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.ClearEditText;
import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.ui.dev.WriteDialog;

public abstract class WriteItemBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText editText;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * The subclass treats null as false, which hides the icon with GONE.
   */
  @Bindable
  protected Boolean mVisible;

  @Bindable
  protected WriteDialog.WriteItem mItem;

  /**
   * The subclass passes the edit text and icon view in already cast, and this class only keeps
   * them.
   */
  protected WriteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText editText, AppCompatImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.iconView = iconView;
  }

  /**
   * Implementations must mark visibility dirty and request a rebind. Otherwise the icon's
   * visibility is not reapplied.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  public abstract void setItem(@Nullable WriteDialog.WriteItem item);

  @Nullable
  public WriteDialog.WriteItem getItem() {
    return mItem;
  }

  @NonNull
  public static WriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<WriteItemBinding>inflateInternal(inflater, R.layout.write_item, root, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static WriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached binding, and the caller attaches its root view.
    return ViewDataBinding.<WriteItemBinding>inflateInternal(inflater, R.layout.write_item, null, false, component);
  }

  public static WriteItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WriteItemBinding)bind(component, view, R.layout.write_item);
  }
}
