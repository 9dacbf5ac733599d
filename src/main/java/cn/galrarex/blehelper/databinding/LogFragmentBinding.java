/*
 * Declares the log screen's list and clear button as public fields, its view model variable, and
 * static factories for the log_fragment layout. The short inflate and bind overloads add the
 * default binding component and pass through to the deprecated ones. Those either inflate with
 * inflateInternal or bind an existing view. The subclass's setViewModel stores the value in
 * mViewModel, which getViewModel returns.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;
import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.ui.dev.LogViewModel;

public abstract class LogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final RoundTextView btnClear;

  /**
   * Null until setViewModel runs; the subclass's click handling reads this field at click time, so
   * a newly set model receives clicks at once.
   */
  @Bindable
  protected LogViewModel mViewModel;

  protected LogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView, RoundTextView btnClear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.btnClear = btnClear;
  }

  public abstract void setViewModel(@Nullable LogViewModel viewModel);

  @Nullable
  public LogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LogFragmentBinding>inflateInternal(inflater, R.layout.log_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the views unattached.
    return ViewDataBinding.<LogFragmentBinding>inflateInternal(inflater, R.layout.log_fragment, null, false, component);
  }

  @Deprecated
  public static LogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LogFragmentBinding)bind(component, view, R.layout.log_fragment);
  }
}
