/*
 * Base binding type for the write_dialog layout, holding a title, a recycler view and OK and
 * cancel text views as public final fields. Every inflate overload ends in inflateInternal with
 * R.layout.write_dialog, and both bind overloads end in the inherited bind. When the caller gives
 * no component, each one uses DataBindingUtil.getDefaultComponent(). Callers get a concrete
 * subclass whose constructor supplies the four views.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.galrarex.blehelper.R;

public abstract class WriteDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The subclass passes the views in already found and cast, in the order recycler view, cancel,
   * OK, title. _localFieldCount is the number of observed fields handed on to ViewDataBinding.
   */
  protected WriteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, AppCompatTextView tvCancel, AppCompatTextView tvOk,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the result always wraps a write_dialog view tree. With
    // attachToRoot true the new views are added to root.
    return ViewDataBinding.<WriteDialogBinding>inflateInternal(inflater, R.layout.write_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root of the returned binding is detached, and the
    // caller must add it to a view hierarchy.
    return ViewDataBinding.<WriteDialogBinding>inflateInternal(inflater, R.layout.write_dialog, null, false, component);
  }

  public static WriteDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Applies the write_dialog binding to a view that already exists instead of inflating a new
    // one.
    return (WriteDialogBinding)bind(component, view, R.layout.write_dialog);
  }
}
