/*
 * Ties the log screen to a LogViewModel. The pause button's text follows the model's paused
 * LiveData, and the clear and pause buttons call the model's clear and togglePaused. Dirty bits
 * are 0x1 for a paused change, 0x2 for a new model and 0x4 for a full rebind. executeBindings
 * clears them under the lock, moves the LiveData observer to the current model, sets the click
 * listeners only on a full rebind and updates the button text on any bit. The two listeners are
 * built once in the constructor.
 */
package cn.galrarex.blehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;
import cn.galrarex.blehelper.binding.callback.ClickHandler;

public class LogFragmentBindingImpl extends LogFragmentBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, into slot 3; slots 0 to 2 come from the tags of the root,
        // the clear button and the pause button.
        sViewsWithIds.put(R.id.lv, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final cn.wandersnail.widget.textview.RoundTextView btnPause;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LogFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the paused LiveData, registered as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[3]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnPause = (cn.wandersnail.widget.textview.RoundTextView) bindings[2];
        this.btnPause.setTag(null);
        this.btnClear.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Each handler gets this binding and a source id; ids 1 and 2 must match the cases in
        // _internalCallbackOnClick.
        mCallback2 = new ClickHandler(this, 2);
        // The listeners must exist before this call, since the pass it requests attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 7 is the id setViewModel notifies; any other id returns false.
        if (7 == variableId) {
            setViewModel((cn.galrarex.blehelper.ui.dev.LogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.galrarex.blehelper.ui.dev.LogViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
                return onChangeViewModelPaused((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPaused(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPaused, int fieldId) {
        // Only a new value of the LiveData itself (fieldId 0) marks bit 0x1.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPausedBooleanEqualsTrueViewModelPausedBooleanEqualsTr = null;
        java.lang.Boolean viewModelPausedGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPaused = null;
        cn.galrarex.blehelper.ui.dev.LogViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.paused
                    viewModelPaused = viewModel.getPaused();
                }
                // Observes the current model's paused LiveData and stops observing any earlier
                // one; with no model, the observer is removed.
                updateLiveDataRegistration(0, viewModelPaused);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.paused.getValue())
                viewModelPausedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPaused != null ? viewModelPaused.getValue() : null);

            if((dirtyFlags & 0x7L) != 0) {
                // A null value, false or no model all unbox to false and give the second label;
                // true gives the first.
                if(viewModelPausedGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read safeUnbox(viewModel.paused.getValue()) ? "继续打印" : "暂停打印"
                viewModelPausedBooleanEqualsTrueViewModelPausedBooleanEqualsTr = ((viewModelPausedGetValue) ? ("继续打印") : ("暂停打印"));
        }
        // The listeners read mViewModel only when clicked, so they need no rebind when the model
        // changes and are set only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnPause.setOnClickListener(mCallback2);
            this.btnClear.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPause, viewModelPausedBooleanEqualsTrueViewModelPausedBooleanEqualsTr);
        }
    }

    // source 1 is the clear button, source 2 the pause button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                cn.galrarex.blehelper.ui.dev.LogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                // With no model set, a click does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.clear();
                }
                break;
            }
            case 2: {
                cn.galrarex.blehelper.ui.dev.LogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.togglePaused();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
