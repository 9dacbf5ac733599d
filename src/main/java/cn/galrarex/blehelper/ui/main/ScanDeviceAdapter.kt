/*
 * Shows the view model's current device list in a RecyclerView through data binding and passes a
 * tapped row's device to the supplied callback.
 */
package cn.galrarex.blehelper.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.galrarex.blehelper.databinding.DeviceItemBinding
import cn.galrarex.blehelper.entity.BleDevice

class ScanDeviceAdapter(
    private val viewModel: MainViewModel,
    private val listener: (BleDevice) -> Unit
) : RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder>() {
    class ViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setOnClickListener {
            // Reads the device bound most recently to this row, so a recycled holder reports the
            // device it currently shows.
            listener(binding.device!!)
        }
        return ViewHolder(binding)
    }

    /**
     * Count and binding both read viewModel.devices directly, so the adapter keeps no copy of its
     * own.
     */
    override fun getItemCount(): Int = viewModel.devices.value!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.device = viewModel.devices.value!![position]
        holder.binding.executePendingBindings()
    }
}
