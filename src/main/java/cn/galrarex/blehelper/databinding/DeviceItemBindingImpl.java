/*
 * Fills one device list row from a BleDevice: name, address and signal-strength text, plus a name
 * colour. setDevice stores the device, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets 0x2. executeBindings takes and clears the bits; when either is set, it reads the device
 * once and writes all four view properties. Nothing is observed, so a change inside a device that
 * is already set shows only after setDevice or invalidateAll is called again.
 */
package cn.galrarex.blehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galrarex.blehelper.R;

public class DeviceItemBindingImpl extends DeviceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon is found by id, into slot 4; slots 0 to 3 are filled from the tags of the
        // root, name, address and RSSI views.
        sViewsWithIds.put(R.id.ivIcon, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvAddress;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvRssi;

    public DeviceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAddress = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.tvAddress.setTag(null);
        this.tvRssi = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.tvRssi.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 2 is the id setDevice notifies; any other id returns false.
        if (2 == variableId) {
            setDevice((cn.galrarex.blehelper.entity.BleDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable cn.galrarex.blehelper.entity.BleDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change can dirty this binding; only setDevice and
        // invalidateAll do.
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
        int deviceGetRssi = 0;
        java.lang.String deviceGetAddress = null;
        java.lang.String deviceGetName = null;
        java.lang.String deviceGetRssiDBm = null;
        boolean deviceNameNull = false;
        boolean deviceNameEmpty = false;
        cn.galrarex.blehelper.entity.BleDevice deviceValue = mDevice;
        java.lang.String deviceNameText = null;
        int deviceNameTextColor = 0;

        // Example: an RSSI of -67 becomes "-67dBm". A null device leaves the RSSI at 0 and both
        // strings null, so the row shows "0dBm", no address and the placeholder name in gray.
        if ((dirtyFlags & 0x3L) != 0) {

                if (deviceValue != null) {
                    // read device.getRssi()
                    deviceGetRssi = deviceValue.getRssi();
                    // read device.getAddress()
                    deviceGetAddress = deviceValue.getAddress();
                    // read device.getName()
                    deviceGetName = deviceValue.getName();
                }

                // read device.getRssi() + "dBm"
                deviceGetRssiDBm = (deviceGetRssi) + ("dBm");

                // read device.getName() == null
                deviceNameNull = (deviceGetName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(deviceNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // isEmpty runs only when bit 0x4 marks the name as non-null, so a null name never reaches
        // it.
        if ((dirtyFlags & 0x4L) != 0 && deviceGetName != null) {

                // read device.getName().isEmpty()
                deviceNameEmpty = deviceGetName.isEmpty();
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // a missing name is shown like an empty one
                if (deviceNameNull) {
                    deviceNameEmpty = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Example: a name of "" or null picks gray and the placeholder label, while
                // "Sensor" picks black and is shown unchanged. The colour is looked up through
                // tvName's resources at bind time.
                if(deviceNameEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read deviceNameEmpty ? @color/gray : @color/black
                deviceNameTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(tvName, deviceNameEmpty ? R.color.gray : R.color.black);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                deviceNameText = deviceNameEmpty ? "未命名设备" : deviceGetName;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under either bit, so a new device and a full invalidation both rewrite every
            // field of the row.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, deviceGetAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRssi, deviceGetRssiDBm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, deviceNameText);
            this.tvName.setTextColor(deviceNameTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
