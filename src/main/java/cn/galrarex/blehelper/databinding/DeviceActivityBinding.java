/*
 * Declares the typed binding for the device_activity layout and one bindable DeviceViewModel. It
 * exposes that layout's drawer, app bar, toolbar, floating button, expandable list, empty view and
 * content container. The concrete subclass implements setViewModel and stores into the protected
 * field that getViewModel reads. Static inflate and bind methods create or attach the binding from
 * the layout resource, and the overloads without a component fall back to DataBindingUtil's
 * default component.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.ui.dev.DeviceViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DeviceActivityBinding extends ViewDataBinding {
   @NonNull
   public final DrawerLayout drawerLayout;
   @NonNull
   public final FloatingActionButton floatingButton;
   @NonNull
   public final AppBarLayout appBarLayout;
   @NonNull
   public final ExpandableListView expandableList;
   /**
    * Typed as a plain View, so callers get only the View API for it.
    */
   @NonNull
   public final View emptyView;
   @NonNull
   public final FrameLayout contentContainer;
   @NonNull
   public final Toolbar toolbar;
   /**
    * Null until setViewModel runs, since only the subclass's setter assigns it.
    */
   @Bindable
   protected DeviceViewModel viewModel;

   protected DeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, FloatingActionButton floatingButton, AppBarLayout appBarLayout, ExpandableListView expandableList, View emptyView, FrameLayout contentContainer, Toolbar toolbar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.drawerLayout = drawerLayout;
      this.floatingButton = floatingButton;
      this.appBarLayout = appBarLayout;
      this.expandableList = expandableList;
      this.emptyView = emptyView;
      this.contentContainer = contentContainer;
      this.toolbar = toolbar;
   }

   /**
    * Abstract so that the concrete binding can record the change and schedule a rebind itself.
    */
   public abstract void setViewModel(@Nullable DeviceViewModel viewModel);

   @Nullable
   public DeviceViewModel getViewModel() {
      return this.viewModel;
   }

   @NonNull
   public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // Passes the device_activity resource ID so that the inflated view tree is matched to this
      // binding type.
      return ViewDataBinding.<DeviceActivityBinding>inflateInternal(inflater, R.layout.device_activity, root, attachToRoot, component);
   }

   @NonNull
   public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // No parent is given, so the root view gets no layout parameters from a container.
      return ViewDataBinding.<DeviceActivityBinding>inflateInternal(inflater, R.layout.device_activity, null, false, component);
   }

   public static DeviceActivityBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DeviceActivityBinding bind(@NonNull View view, @Nullable Object component) {
      // Wraps a view already inflated from device_activity and casts the result to this type.
      return (DeviceActivityBinding)ViewDataBinding.bind(component, view, R.layout.device_activity);
   }
}
