/*
 * DeviceCreator that wraps each BluetoothDevice in a BleDevice and ignores the scan result, which
 * may be null.
 */
package cn.galrarex.blehelper.entity

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.DeviceCreator

class BleDeviceCreator : DeviceCreator {
    override fun create(device: BluetoothDevice, scanResult: ScanResult?): Device {
        return BleDevice(device)
    }
}
