/*
 * Shows the device screen's progress bar only while the view model's connecting LiveData holds
 * true. The constructor maps the inflated view tree into a nine-slot array, hands seven of those
 * views to the parent class and keeps the root and the progress bar for itself. Three things raise
 * a bit in mDirtyFlags and request a rebind: setting the view model, a change of the observed
 * LiveData, or invalidateAll. executeBindings later takes and clears those bits under the lock,
 * moves the LiveData observer to the current model and applies the visibility.
 */
package cn.galrarex.blehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;

public class DeviceActivityBindingImpl extends DeviceActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 to 8 of the bindings array; slots 0 and 1 are filled from the
        // tags of the root and the progress bar instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutAppBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.drawerLayout, 4);
        sViewsWithIds.put(R.id.lv, 5);
        sViewsWithIds.put(R.id.mask, 6);
        sViewsWithIds.put(R.id.fab, 7);
        sViewsWithIds.put(R.id.slideMenu, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;

    public DeviceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the highest slot index plus one (8 + 1); a smaller count would leave the array
        // too short for the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. The connecting LiveData is field 0.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.ExpandableListView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings so the progress bar gets a visibility even before any
        // view model is set; with none, connecting reads as false and the bar is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Dirty bits are 0x1 for the connecting value, 0x2 for a new view model and 0x4 for a
                // full rebind. Setting only 0x4 is enough, because executeBindings tests the whole
                // 0x7 mask.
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
        // Only variable id 7, the id that setViewModel also notifies, is accepted; any other id
        // changes nothing and returns false, so the caller can tell it was not used.
        if (7 == variableId) {
            setViewModel((cn.galrarex.blehelper.ui.dev.DeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.galrarex.blehelper.ui.dev.DeviceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConnecting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConnecting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnecting, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the connecting bit. Other ids
        // are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared in one locked step, so a change that arrives while
            // bindings run sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelConnectingViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelConnectingGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelConnecting = null;
        cn.galrarex.blehelper.ui.dev.DeviceViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.connecting
                    viewModelConnecting = viewModel.getConnecting();
                }
                // Moves the field-0 observer onto the current LiveData, or removes it when the
                // model or its LiveData is null, so an earlier model's changes stop dirtying this
                // binding.
                updateLiveDataRegistration(0, viewModelConnecting);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.connecting.getValue())
                viewModelConnectingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConnecting != null ? viewModelConnecting.getValue() : null);

            if((dirtyFlags & 0x7L) != 0) {
                // Example: a LiveData holding null or false unboxes to false and yields GONE; true
                // yields VISIBLE.
                if(viewModelConnectingGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (safeUnbox(viewModel.connecting.getValue())) ? (View.VISIBLE) : (View.GONE)
                viewModelConnectingViewVISIBLEViewGONE = ((viewModelConnectingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(viewModelConnectingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
