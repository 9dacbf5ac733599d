/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble.callback;

import androidx.annotation.NonNull;

import cn.wandersnail.ble.Device;

/** Scan events of {@link cn.wandersnail.ble.EasyBLE}, all called on the main thread. */
public interface ScanListener {
    void onScanStart();

    /**
     * One result; a device seen again is reported again. isConnectedBySys: the system already had
     * the device connected (reported when the scan configuration accepts such devices).
     */
    void onScanResult(@NonNull Device device, boolean isConnectedBySys);

    /** The scan period ended or stopScan() was called. */
    void onScanStop();

    /**
     * errorCode 0: scan permission missing (location, or BLUETOOTH_SCAN on API 31+); 1: location
     * service off (API 23..30); 2: the scanner could not start or failed.
     */
    void onScanError(int errorCode, @NonNull String errorMsg);
}
