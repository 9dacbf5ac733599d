/*
 * Declares the typed binding for the characteristic_item layout, holding the views the layout
 * gives IDs to and the four bindable values. Subclasses implement the setters and store into the
 * protected fields, which the getters read back. The static inflate and bind methods either create
 * an instance from the layout resource or attach one to an existing view. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package cn.galrarex.blehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.entity.CharacteristicItem;

/**
 * Binding for R.layout.characteristic_item. It exposes the item's buttons and text views and four
 * bindable values: name, uuid, valueText and characteristic. The setters are abstract, and the
 * concrete binding decides how a change is applied.
 */
public abstract class CharacteristicItemBinding extends ViewDataBinding {
   /**
    * Set once in the constructor from the view tree. The four image buttons are the
    * per-characteristic actions.
    */
   @NonNull
   public final AppCompatImageButton indicateButton;
   @NonNull
   public final AppCompatImageButton notificationButton;
   @NonNull
   public final AppCompatImageButton readButton;
   @NonNull
   public final AppCompatImageButton writeButton;
   @NonNull
   public final LinearLayoutCompat actionLayout;
   @NonNull
   public final AppCompatTextView uuidText;
   @NonNull
   public final AppCompatTextView uuidLabel;
   @NonNull
   public final AppCompatTextView valueLabel;
   /**
    * Protected so the concrete binding can assign it in its setter before scheduling a rebind. The
    * getters return whatever was last set, which is null until then.
    */
   @Bindable
   protected String name;
   @Bindable
   protected String uuid;
   @Bindable
   protected String valueText;
   @Bindable
   protected CharacteristicItem characteristic;

   /**
    * Receives the already located views in a fixed order and stores each in its public field. The
    * first three arguments go straight to ViewDataBinding.
    */
   protected CharacteristicItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton indicateButton, AppCompatImageButton notificationButton, AppCompatImageButton readButton, AppCompatImageButton writeButton, LinearLayoutCompat actionLayout, AppCompatTextView uuidText, AppCompatTextView uuidLabel, AppCompatTextView valueLabel) {
      super(_bindingComponent, _root, _localFieldCount);
      this.indicateButton = indicateButton;
      this.notificationButton = notificationButton;
      this.readButton = readButton;
      this.writeButton = writeButton;
      this.actionLayout = actionLayout;
      this.uuidText = uuidText;
      this.uuidLabel = uuidLabel;
      this.valueLabel = valueLabel;
   }

   /**
    * Abstract so that the concrete binding can mark its own dirty state and request a rebind on
    * each set.
    */
   public abstract void setCharacteristic(@Nullable CharacteristicItem characteristic);

   @Nullable
   public CharacteristicItem getCharacteristic() {
      return this.characteristic;
   }

   public abstract void setName(@Nullable String name);

   @Nullable
   public String getName() {
      return this.name;
   }

   public abstract void setUuid(@Nullable String uuid);

   @Nullable
   public String getUuid() {
      return this.uuid;
   }

   public abstract void setValueText(@Nullable String valueText);

   @Nullable
   public String getValueText() {
      return this.valueText;
   }

   @NonNull
   public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<CharacteristicItemBinding>inflateInternal(inflater, R.layout.characteristic_item, root, attachToRoot, component);
   }

   @NonNull
   public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      // Inflates with no parent, so the root view has no layout parameters until it is added to a
      // container.
      return ViewDataBinding.<CharacteristicItemBinding>inflateInternal(inflater, R.layout.characteristic_item, null, false, component);
   }

   public static CharacteristicItemBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CharacteristicItemBinding bind(@NonNull View view, @Nullable Object component) {
      // Binds a view already inflated from characteristic_item and casts the result to this type.
      return (CharacteristicItemBinding)ViewDataBinding.bind(component, view, R.layout.characteristic_item);
   }
}
