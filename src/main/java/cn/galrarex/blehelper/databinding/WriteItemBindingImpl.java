/*
 * Drives one editable write entry. The item's text fills the edit text, its selected state picks a
 * checked or unchecked icon, and the visible flag shows or hides that icon. Each input owns a
 * dirty bit: 0x1 for the item, 0x2 for visibility, and 0x4 for everything. executeBindings masks
 * with 0x5 and 0x6, so a visibility change does not rewrite the text and an item change does not
 * touch visibility. Setters and invalidateAll only set bits and request a rebind, and the views
 * change when the library runs executeBindings.
 */
package cn.galrarex.blehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galrarex.blehelper.R;

public class WriteItemBindingImpl extends WriteItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WriteItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WriteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // Slots follow the count 3 given to mapBindings: 0 is the ConstraintLayout root, 1 the
        // icon view, 2 the edit text.
        this.editText.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both masks, 0x5 and 0x6, so the first pass sets text, icon
                // and visibility together.
                mDirtyFlags = 0x4L;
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
        // Id 3 selects the item and id 1 the visibility. Other ids return false, and a value of
        // the wrong type fails at the cast with ClassCastException.
        if (3 == variableId) {
            setItem((cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem) variable);
        }
        else if (1 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            // Only the visibility bit is raised, so the next pass runs the 0x6 branch and does not
            // reset the edit text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Raising only bit 0x1 reapplies the text and icon without recomputing visibility.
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
            // Taking and clearing the flags together under the lock keeps a setter that runs
            // mid-pass from being lost. Its bit lands in the cleared field and schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.galrarex.blehelper.ui.dev.WriteDialog.WriteItem item = mItem;
        java.lang.String itemText = null;
        boolean mVisibleBoolean = false;
        android.graphics.drawable.Drawable itemIsSelectedHelperIcDrawableIcCheckedIconViewAndroidDrawableIcUncheck = null;
        boolean itemIsSelected = false;
        int mVisibleViewVISIBLEViewGONE = 0;
        java.lang.Boolean mVisible = this.mVisible;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the text stays null and the selection stays false, so the field
                // is cleared and the unchecked icon is loaded.
                if (item != null) {
                    // read item.text
                    itemText = item.getText();
                    // read item.selected
                    itemIsSelected = item.isSelected();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // Example: selected true gives ic_chk_checked and false gives ic_chk_uncheck. Both
                // are resolved through AppCompatResources with the icon view's context.
                itemIsSelectedHelperIcDrawableIcCheckedIconViewAndroidDrawableIcUncheck = androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), ((itemIsSelected) ? (R.drawable.ic_chk_checked) : (R.drawable.ic_chk_uncheck)));
        }
        // safeUnbox turns a null Boolean into false, so a visible value that was never set hides
        // the icon.
        if ((dirtyFlags & 0x6L) != 0) {



                // read mVisible
                mVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(mVisible);
            if((dirtyFlags & 0x6L) != 0) {
                if(mVisibleBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read mVisible ? View.VISIBLE : View.GONE
                mVisibleViewVISIBLEViewGONE = ((mVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // When the item bits are pending, the edit text is set to the item's text, which replaces
        // anything typed that differs from it.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, itemText);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, itemIsSelectedHelperIcDrawableIcCheckedIconViewAndroidDrawableIcUncheck);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: a null or false visible gives View.GONE, so the icon takes no space, and
            // true gives View.VISIBLE.
            this.iconView.setVisibility(mVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
