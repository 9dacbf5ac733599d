/*
 * Wraps a GATT characteristic with mutable flags for its read, write, notify and indicate
 * properties, whether notification or indication is on, and a nullable byte value.
 */
package cn.galrarex.blehelper.entity

import android.bluetooth.BluetoothGattCharacteristic

class CharacteristicItem(val characteristic: BluetoothGattCharacteristic) {
    var hasReadProperty = false
    var hasWriteProperty = false
    var hasNotifyProperty = false
    var hasIndicateProperty = false
    var notification = false
    var indication = false
    var value: ByteArray? = null
}
