/*
 * Base binding for the write_history_item layout. It exposes an image view and holds one bindable
 * WriteDialog.WriteItem, which the concrete subclass turns into view state. setItem is abstract so
 * the subclass can mark the item dirty and schedule a rebind, while getItem returns the last value
 * stored. The inflate and bind overloads all end in library calls with
 * R.layout.write_history_item, and they use the default component when the caller passes none.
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

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.ui.dev.WriteDialog;

public abstract class WriteHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Written by the subclass's setItem and may be null. When it is null the row shows no text and
   * the unchecked icon.
   */
  @Bindable
  protected WriteDialog.WriteItem mItem;

  protected WriteHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implementations must store the item and request a rebind. Assigning mItem directly does not
   * raise a dirty bit, so the views would not update.
   */
  public abstract void setItem(@Nullable WriteDialog.WriteItem item);

  @Nullable
  public WriteDialog.WriteItem getItem() {
    return mItem;
  }

  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed, so the result always wraps a write_history_item view tree.
    return ViewDataBinding.<WriteHistoryItemBinding>inflateInternal(inflater, R.layout.write_history_item, root, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteHistoryItemBinding>inflateInternal(inflater, R.layout.write_history_item, null, false, component);
  }

  public static WriteHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WriteHistoryItemBinding)bind(component, view, R.layout.write_history_item);
  }
}
