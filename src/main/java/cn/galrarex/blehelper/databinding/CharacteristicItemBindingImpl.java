/*
 * Concrete binding for characteristic_item that turns a CharacteristicItem and three strings into
 * view state. Each setter stores its value, sets its dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose masks are hit. From the characteristic it chooses which action buttons are shown and
 * whether the notify and indicate buttons show a start or a stop icon. From valueText it sets the
 * value text, and hides that text and its label when it is null or empty.
 */
package cn.galrarex.blehelper.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.entity.CharacteristicItem;

/**
 * Dirty bits: 1 characteristic, 2 name, 4 uuid, 8 valueText, 16 full rebind. Each group of views
 * tests its own bit together with 16. For example, 17 = 1|16 for the buttons and 24 = 8|16 for the
 * value text.
 */
public class CharacteristicItemBindingImpl extends CharacteristicItemBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps the two IDs without binding expressions to slots 9 and 10, so mapBindings can place them
    * in the 11-slot array.
    */
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @NonNull
   private final ConstraintLayout mboundView0;
   @NonNull
   private final AppCompatTextView mboundView6;
   @NonNull
   private final AppCompatTextView mboundView8;
   /**
    * Starts with every bit set, and the constructor's invalidateAll then narrows it to the
    * full-rebind bit.
    */
   private long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.layoutAction, 9);
      sViewsWithIds.put(R.id.uuidLabel, 10);
   }

   public CharacteristicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 11 is the slot count, covering the indices 0 through 10 used below.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private CharacteristicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot indices must match the layout. For example, 4 is indicateButton, 5 notificationButton, 3
      // readButton, 2 writeButton, 1 uuidText and 7 valueLabel.
      super(bindingComponent, root, 0, (AppCompatImageButton)bindings[4], (AppCompatImageButton)bindings[5], (AppCompatImageButton)bindings[3], (AppCompatImageButton)bindings[2], (LinearLayoutCompat)bindings[9], (AppCompatTextView)bindings[1], (AppCompatTextView)bindings[10], (AppCompatTextView)bindings[7]);
      // Clearing the tags removes the markers the layout used for locating bound views once they
      // are held in fields.
      this.indicateButton.setTag(null);
      this.notificationButton.setTag(null);
      this.readButton.setTag(null);
      this.writeButton.setTag(null);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView6 = (AppCompatTextView)bindings[6];
      this.mboundView6.setTag(null);
      this.mboundView8 = (AppCompatTextView)bindings[8];
      this.mboundView8.setTag(null);
      this.uuidText.setTag(null);
      this.valueLabel.setTag(null);
      // Tags the root so that a later bind on the same view finds this instance.
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Assignment, not OR, replaces any pending bits with the full-rebind bit, which every
         // mask in executeBindings includes.
         this.mDirtyFlags = 16L;
      }
      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any nonzero bit, including one set by a setter since the last pass, means
         // executeBindings has work to do.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   /**
    * Maps variable IDs 3 to 6 onto the four setters. Any other ID changes nothing and returns
    * false, so the caller can tell the variable does not belong to this layout. A value of the
    * wrong type fails on the cast.
    */
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled = true;
      if (3 == variableId) {
         this.setCharacteristic((CharacteristicItem)variable);
      } else if (4 == variableId) {
         this.setName((String)variable);
      } else if (5 == variableId) {
         this.setUuid((String)variable);
      } else {
         if (6 != variableId) {
            handled = false;
            return handled;
         }

         this.setValueText((String)variable);
      }

      return handled;
   }

   public void setCharacteristic(@Nullable CharacteristicItem Characteristic) {
      this.characteristic = Characteristic;
      synchronized(this) {
         // The bit is set under the same lock that executeBindings uses to read and clear the
         // flags, so a set made during a pass is not lost.
         this.mDirtyFlags |= 1L;
      }
      // 3 is the same ID that setVariable maps to this setter.
      this.notifyPropertyChanged(3);
      super.requestRebind();
   }

   public void setName(@Nullable String Name) {
      this.name = Name;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }
      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   public void setUuid(@Nullable String Uuid) {
      this.uuid = Uuid;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }
      this.notifyPropertyChanged(5);
      super.requestRebind();
   }

   public void setValueText(@Nullable String ValueText) {
      this.valueText = ValueText;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }
      this.notifyPropertyChanged(6);
      super.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked, since the local field count is 0, so nothing here
      // triggers a rebind.
      return false;
   }

   protected void executeBindings() {
      long dirtyFlags;
      // Taking a snapshot and clearing in one step means a setter called while views are updating
      // starts a new pending pass instead of being folded into this one.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      CharacteristicItem characteristic = this.characteristic;
      String name = this.name;
      String uuid = this.uuid;
      String valueText = this.valueText;
      Drawable notificationButtonDrawable = null;
      Drawable indicateButtonDrawable;
      int indicateButtonVisibility;
      int notificationButtonVisibility;
      int readButtonVisibility;
      int writeButtonVisibility;
      long characteristicDirty = dirtyFlags & 17L;
      if (characteristicDirty != 0L) {
         boolean characteristicIndication;
         boolean characteristicHasIndicateProperty;
         boolean characteristicHasWriteProperty;
         boolean characteristicHasNotifyProperty;
         boolean characteristicHasReadProperty;
         boolean characteristicNotification;
         // A null characteristic counts as having no properties and no active subscriptions. All
         // four buttons then become GONE, and both toggle buttons show the start icon.
         if (characteristic != null) {
            characteristicIndication = characteristic.getIndication();
            characteristicHasIndicateProperty = characteristic.getHasIndicateProperty();
            characteristicHasWriteProperty = characteristic.getHasWriteProperty();
            characteristicHasNotifyProperty = characteristic.getHasNotifyProperty();
            characteristicHasReadProperty = characteristic.getHasReadProperty();
            characteristicNotification = characteristic.getNotification();
         } else {
            characteristicNotification = false;
            characteristicIndication = false;
            characteristicHasIndicateProperty = false;
            characteristicHasWriteProperty = false;
            characteristicHasNotifyProperty = false;
            characteristicHasReadProperty = false;
         }

         // These branches record the chosen outcome in higher bits of the local copy only. The
         // view updates below test only the low masks 17, 20, 24 and 18.
         if (characteristicDirty != 0L) {
            if (characteristicIndication) {
               dirtyFlags |= 1048576L;
            } else {
               dirtyFlags |= 524288L;
            }
         }

         if ((dirtyFlags & 17L) != 0L) {
            if (characteristicHasIndicateProperty) {
               dirtyFlags |= 64L;
            } else {
               dirtyFlags |= 32L;
            }
         }

         if ((dirtyFlags & 17L) != 0L) {
            if (characteristicHasWriteProperty) {
               dirtyFlags |= 262144L;
            } else {
               dirtyFlags |= 131072L;
            }
         }

         if ((dirtyFlags & 17L) != 0L) {
            if (characteristicHasNotifyProperty) {
               dirtyFlags |= 1024L;
            } else {
               dirtyFlags |= 512L;
            }
         }

         if ((dirtyFlags & 17L) != 0L) {
            if (characteristicHasReadProperty) {
               dirtyFlags |= 4096L;
            } else {
               dirtyFlags |= 2048L;
            }
         }

         if ((dirtyFlags & 17L) != 0L) {
            if (characteristicNotification) {
               dirtyFlags |= 16384L;
            } else {
               dirtyFlags |= 8192L;
            }
         }

         // An active indication shows the stop icon and an inactive one shows the start icon, so
         // the button reads as a toggle. For example, getIndication true gives
         // ic_operation_stop_indications_normal.
         if (characteristicIndication) {
            indicateButtonDrawable = AppCompatResources.getDrawable(this.indicateButton.getContext(), R.drawable.ic_operation_stop_indications_normal);
         } else {
            indicateButtonDrawable = AppCompatResources.getDrawable(this.indicateButton.getContext(), R.drawable.ic_operation_start_indications_normal);
         }

         // Each button is shown only when the item reports that property.
         indicateButtonVisibility = characteristicHasIndicateProperty ? View.VISIBLE : View.GONE;
         writeButtonVisibility = characteristicHasWriteProperty ? View.VISIBLE : View.GONE;
         notificationButtonVisibility = characteristicHasNotifyProperty ? View.VISIBLE : View.GONE;
         readButtonVisibility = characteristicHasReadProperty ? View.VISIBLE : View.GONE;

         // The notification button follows the same toggle rule, driven by getNotification.
         if (characteristicNotification) {
            notificationButtonDrawable = AppCompatResources.getDrawable(this.notificationButton.getContext(), R.drawable.ic_operation_stop_notifications_normal);
         } else {
            notificationButtonDrawable = AppCompatResources.getDrawable(this.notificationButton.getContext(), R.drawable.ic_operation_start_notifications_normal);
         }
      } else {
         // These placeholders are never applied, because the button block below runs only when bit
         // 1 or 16 is set, and that same condition is what skips this branch.
         indicateButtonDrawable = null;
         writeButtonVisibility = 0;
         indicateButtonVisibility = 0;
         notificationButtonVisibility = 0;
         readButtonVisibility = 0;
      }

      // Starts true so that a null valueText counts as empty and hides the value views.
      boolean valueTextNullOrEmpty = true;
      boolean valueTextIsNull;
      long valueTextDirty = dirtyFlags & 24L;
      if (valueTextDirty != 0L) {
         valueTextIsNull = valueText == null;

         if (valueTextDirty != 0L) {
            if (valueTextIsNull) {
               dirtyFlags |= 65536L;
            } else {
               dirtyFlags |= 32768L;
            }
         }
      } else {
         valueTextIsNull = false;
      }

      // Bit 32768 is set only when valueText was dirty and non-null, so isEmpty is called only
      // then, and otherwise valueEmpty stays false.
      boolean valueEmpty = (dirtyFlags & 32768L) != 0L && valueText != null ? valueText.isEmpty() : false;

      int valueTextVisibility;
      long valueVisibilityDirty = dirtyFlags & 24L;
      if (valueVisibilityDirty != 0L) {
         // A null valueText leaves valueTextNullOrEmpty true. For example, null or "" gives GONE,
         // and "0A" gives VISIBLE.
         if (!valueTextIsNull) {
            valueTextNullOrEmpty = valueEmpty;
         }

         if (valueVisibilityDirty != 0L) {
            if (valueTextNullOrEmpty) {
               dirtyFlags |= 256L;
            } else {
               dirtyFlags |= 128L;
            }
         }

         valueTextVisibility = valueTextNullOrEmpty ? View.GONE : View.VISIBLE;
      } else {
         // This 0 is not applied, because the value block below needs bit 8 or 16, and this branch
         // runs only when neither is set.
         valueTextVisibility = 0;
      }

      if ((17L & dirtyFlags) != 0L) {
         this.indicateButton.setVisibility(indicateButtonVisibility);
         ImageViewBindingAdapter.setImageDrawable(this.indicateButton, indicateButtonDrawable);
         this.notificationButton.setVisibility(notificationButtonVisibility);
         ImageViewBindingAdapter.setImageDrawable(this.notificationButton, notificationButtonDrawable);
         this.readButton.setVisibility(readButtonVisibility);
         this.writeButton.setVisibility(writeButtonVisibility);
      }

      if ((20L & dirtyFlags) != 0L) {
         // 20 = 4|16, so the uuid is set when it changes or on a full rebind.
         TextViewBindingAdapter.setText(this.mboundView6, uuid);
      }

      if ((24L & dirtyFlags) != 0L) {
         // The value text view and its label share one visibility, so the label never shows
         // without a value.
         TextViewBindingAdapter.setText(this.mboundView8, valueText);
         this.mboundView8.setVisibility(valueTextVisibility);
         this.valueLabel.setVisibility(valueTextVisibility);
      }

      // 18 = 2|16, so the name is set when it changes or on a full rebind.
      if ((18L & dirtyFlags) != 0L) {
         // The name string is written into the view held in uuidText, while uuid itself went to
         // mboundView6 above.
         TextViewBindingAdapter.setText(this.uuidText, name);
      }

   }
}
