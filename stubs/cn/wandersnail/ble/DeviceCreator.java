/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Makes the {@link Device} (or subclass) reported for each scan result. */
public interface DeviceCreator {
    /** scanResult is null for a device the system had already connected. */
    @NonNull
    Device create(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult);
}
