/*
 * Wraps a GATT service with a mutable list of its characteristic items, initially empty.
 */
package cn.galrarex.blehelper.entity

import android.bluetooth.BluetoothGattService

class ServiceItem(val service: BluetoothGattService) {
    val characteristics = ArrayList<CharacteristicItem>()
}
