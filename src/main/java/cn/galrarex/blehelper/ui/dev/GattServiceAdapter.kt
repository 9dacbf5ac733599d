/*
 * Feeds an expandable list with GATT services as groups and their characteristics as children,
 * labelling each with a name from UuidNames or a fixed "Unknown" text. setData replaces the
 * backing list and triggers a redraw, after which the framework pulls groups and children by
 * position. Rows keep their data-binding object in the view tag so that recycled rows skip
 * inflation. Child row buttons forward read, write, indicate and notify actions to
 * DeviceViewModel, and group expand and collapse events are relayed to an optional
 * GroupExpandListener.
 */
package cn.galrarex.blehelper.ui.dev

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import cn.wandersnail.commons.util.StringUtils
import cn.galrarex.blehelper.databinding.CharacteristicItemBinding
import cn.galrarex.blehelper.databinding.ServiceItemBinding
import cn.galrarex.blehelper.entity.CharacteristicItem
import cn.galrarex.blehelper.entity.Event
import cn.galrarex.blehelper.entity.ServiceItem
import cn.galrarex.blehelper.util.ble.UuidNames

class GattServiceAdapter(
    private val context: Context,
    val viewModel: DeviceViewModel
) : BaseExpandableListAdapter() {
    /**
     * items returns this same list typed as List, so a reference taken earlier also sees the
     * contents set by later setData calls.
     */
    private val data = mutableListOf<ServiceItem>()
    var listener: GroupExpandListener? = null

    val items: List<ServiceItem>
        get() = data

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to that list have
     * no effect until setData runs again; an empty list leaves zero groups.
     */
    fun setData(data: List<ServiceItem>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return data[groupPosition].characteristics[childPosition]
    }

    /**
     * Child ids are positions within a group, so the same id repeats across groups.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean,
        convertView: View?, parent: ViewGroup?
    ): View {
        lateinit var binding: CharacteristicItemBinding
        // A null convertView means there is no row to recycle, so a new row is inflated, its
        // binding is stored in the tag and the buttons are wired once.
        if (convertView == null) {
            binding =
                CharacteristicItemBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.root.tag = binding
            // The listeners are attached only once, when the view is inflated. They read
            // binding.characteristic when clicked, so they act on whichever item was bound last. The !!
            // depends on binding.characteristic being set further down before any click can happen.
            binding.readButton.setOnClickListener { viewModel.readCharacteristic(binding.characteristic!!) }
            binding.writeButton.setOnClickListener { viewModel.characteristicEvent.value = Event(binding.characteristic!!) }
            binding.indicateButton.setOnClickListener { viewModel.toggleIndication(binding.characteristic!!) }
            binding.notificationButton.setOnClickListener {
                viewModel.toggleNotification(binding.characteristic!!)
            }
        } else {
            // A recycled row must have been inflated by this method, because the tag is cast
            // straight to CharacteristicItemBinding.
            binding = convertView.tag as CharacteristicItemBinding
        }
        val item = data[groupPosition].characteristics[childPosition]
        item.apply {
            val characteristicName = UuidNames.getCharacteristicName(characteristic.uuid)
            // TextUtils.isEmpty treats a null name and an empty name alike, and both show the
            // fixed label.
            binding.name = if (TextUtils.isEmpty(characteristicName)) "Unknown Characteristic" else characteristicName
            binding.uuid = characteristic.uuid.toString()
            // Raw bytes are shown as hex through StringUtils, and a null value shows an empty
            // string.
            binding.valueText = if (value == null) "" else StringUtils.toHex(value!!)
            // Flags are derived on every bind and before the item is handed to the binding on the
            // next line, so the layout sees them already set.
            applyProperties(item)
            binding.characteristic = this
        }
        return binding.root
    }

    /**
     * Turns the characteristic's property bit mask into boolean flags on the item. For example,
     * properties 0x12 (READ 0x02 plus NOTIFY 0x10) set hasReadProperty and hasNotifyProperty and
     * leave the write and indicate flags unchanged. This method only ever sets flags to true and
     * never clears them.
     */
    private fun applyProperties(item: CharacteristicItem) {
        val properties = intArrayOf(
            BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        )
        for (property in properties) {
            if ((item.characteristic.properties and property) != 0) {
                if (property == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                    item.hasNotifyProperty = true
                }
                if (property == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
                    item.hasIndicateProperty = true
                }
                // Both acknowledged writes and writes without response turn on the write flag.
                if (property == BluetoothGattCharacteristic.PROPERTY_WRITE || property == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                    item.hasWriteProperty = true
                }
                if (property == BluetoothGattCharacteristic.PROPERTY_READ) {
                    item.hasReadProperty = true
                }
            }
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return data[groupPosition].characteristics.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return data[groupPosition]
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        lateinit var binding: ServiceItemBinding
        if (convertView == null) {
            binding =
                ServiceItemBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.root.tag = binding
        } else {
            binding = convertView.tag as ServiceItemBinding
        }
        // Only the service UUID and its looked-up name are bound, and the isExpanded state is not
        // used.
        val service = data[groupPosition].service
        val serviceName = UuidNames.getServiceName(service.uuid)
        binding.value = if (TextUtils.isEmpty(serviceName)) "Unknown Service" else serviceName
        binding.uuid = service.uuid.toString()
        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Collapse and expand events reach the listener only when one has been set, and they are
     * dropped when it is null.
     */
    override fun onGroupCollapsed(groupPosition: Int) {
        listener?.onGroupCollapsed(groupPosition)
    }

    override fun onGroupExpanded(groupPosition: Int) {
        listener?.onGroupExpanded(groupPosition)
    }
}
