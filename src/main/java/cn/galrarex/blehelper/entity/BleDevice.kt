/*
 * Makes a Device Parcelable so it can be passed in a Parcel. Writing is handed entirely to
 * Device's writeToParcel. Reading rebuilds the BluetoothDevice from the parcel first, then calls
 * readFromParcel to restore the rest of the Device state.
 */
package cn.galrarex.blehelper.entity

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import cn.wandersnail.ble.Device

class BleDevice : Device, Parcelable {
    constructor(originDevice: BluetoothDevice) : super(originDevice)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleDevice> = object : Parcelable.Creator<BleDevice> {
            override fun createFromParcel(source: Parcel): BleDevice = BleDevice(source)

            override fun newArray(size: Int): Array<BleDevice?> = arrayOfNulls(size)
        }
    }

    /**
     * Expects the parcel to begin with a BluetoothDevice parcelable; a null read fails the
     * non-null assertion.
     */
    constructor(source: Parcel) : this(source.readParcelable<BluetoothDevice>(BluetoothDevice::class.java.classLoader)!!) {
        readFromParcel(source)
    }
}
