/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import android.bluetooth.le.ScanSettings;

/** Options read by {@link EasyBLE#startScan()}. */
public class ScanConfiguration {
    boolean acceptSysConnectedDevice;
    int scanPeriodMillis = 10000;
    ScanSettings scanSettings;

    /** Also report the devices the system has connected over GATT. */
    public ScanConfiguration setAcceptSysConnectedDevice(boolean acceptSysConnectedDevice) {
        this.acceptSysConnectedDevice = acceptSysConnectedDevice;
        return this;
    }

    /** The scan stops (onScanStop) after this many ms; 0 or less scans until stopScan(). */
    public ScanConfiguration setScanPeriodMillis(int scanPeriodMillis) {
        this.scanPeriodMillis = scanPeriodMillis;
        return this;
    }

    /** Settings passed to BluetoothLeScanner.startScan; null uses the defaults. */
    public ScanConfiguration setScanSettings(ScanSettings scanSettings) {
        this.scanSettings = scanSettings;
        return this;
    }
}
