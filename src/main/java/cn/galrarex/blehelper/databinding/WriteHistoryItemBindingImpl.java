/*
 * Shows one history entry by copying a WriteItem's text into a label and choosing a checked or
 * unchecked icon from its selected state. setItem stores the item, sets dirty bit 0x1 and requests
 * a rebind, while invalidateAll sets bit 0x2. Later the library runs executeBindings, which copies
 * and clears the flags under the lock. It then reads the item and updates both views when either
 * bit was set. Both views come from fixed slots of a three-slot array that mapBindings builds with
 * no id table.
 */
package cn.galrarex.blehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galrarex.blehelper.R;

public class WriteHistoryItemBindingImpl extends WriteHistoryItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView label;

    public WriteHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WriteHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // Slot numbers must agree with the count 3 passed to mapBindings: 0 is the root, 1 the
        // image view, 2 the label.
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is kept apart from the item bit 0x1, so the 0x3 mask in executeBindings
                // catches both a full invalidation and an item change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the item. Any other id returns false so the caller knows it was not
        // applied, and a value of the wrong type fails at the cast with ClassCastException.
        if (3 == variableId) {
            setItem((cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps bits that are already pending, such as the 0x2 set at construction, until
            // executeBindings clears them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setItem that arrives during a pass sets a
            // fresh bit and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem item = mItem;
        java.lang.String itemText = null;
        boolean itemIsSelected = false;
        android.graphics.drawable.Drawable itemIsSelectedHelperIcDrawableIcCheckedViewImageViewAndroidDrawableIcUncheck = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the text null and the selection false, so the label is
                // cleared and the unchecked icon is shown.
                if (item != null) {
                    // read item.text
                    itemText = item.getText();
                    // read item.selected
                    itemIsSelected = item.isSelected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Example: an item with selected true loads ic_chk_checked through
                // AppCompatResources with the image view's context. An item with selected false,
                // or a null item, loads ic_chk_uncheck.
                itemIsSelectedHelperIcDrawableIcCheckedViewImageViewAndroidDrawableIcUncheck = androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), ((itemIsSelected) ? (R.drawable.ic_chk_checked) : (R.drawable.ic_chk_uncheck)));
        }
        // The views are touched only when bit 0x1 or 0x2 was pending, so a pass with no changes
        // leaves them as they are.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, itemIsSelectedHelperIcDrawableIcCheckedViewImageViewAndroidDrawableIcUncheck);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
