/*
 * Shows one BLE device's connection and its GATT services, driven by DeviceViewModel. The device
 * comes from the "device" intent extra, and connect() runs at creation. Each state event refreshes
 * the menu title and enables or masks the service list. Service lists feed the expandable adapter,
 * and characteristic events open a write dialog whose history comes from writeHistory. A side
 * drawer holds a log fragment built on the adapter's items, and opening or closing the drawer
 * posts a String on EventBus.
 */
package cn.galrarex.blehelper.ui.dev

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.databinding.DeviceActivityBinding
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.entity.EventObserver
import cn.galrarex.blehelper.entity.ServiceItem
import cn.galrarex.blehelper.ui.BaseBindingActivity
import org.greenrobot.eventbus.EventBus

class DeviceActivity : BaseBindingActivity<DeviceViewModel, DeviceActivityBinding>() {

    /**
     * This is created on the first characteristic event and kept afterwards. writeHistory updates
     * that arrive before then are dropped.
     */
    private lateinit var writeDialog: WriteDialog


    override fun getLayoutId(): Int = R.layout.device_activity

    override fun getViewModelClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    /**
     * Back first closes an open end drawer. Otherwise it asks for confirmation, and only the OK
     * button runs the default back handling.
     */
    override fun onBackPressed() {
        binding.apply {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            } else {
                DefaultAlertDialog(this@DeviceActivity)
                    .setMessage("确定断开退出吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton(R.string.ok) { super.onBackPressed() }
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // Without a Parcelable device under this key the activity finishes and returns before any
        // observer or adapter is set up.
        val device = intent.getParcelableExtra<BleDevice>("device")
        if (device == null) {
            finish()
            return
        }
        // The device is set before connect() is called below.
        viewModel.device = device
        setSupportActionBar(binding.toolbar)
        title = device.address
        viewModel.connect()
        viewModel.stateEvent.observe(this, EventObserver {
            // Rebuilding the menu makes onCreateOptionsMenu pick the action title for the new
            // state.
            invalidateOptionsMenu()
            // The service list is dimmed and covered by the mask while not connected
            binding.apply {
                // Inside binding.apply the receiver is the binding, so the activity's viewModel is
                // qualified explicitly.
                if (this@DeviceActivity.viewModel.isConnected()) {
                    expandableList.apply {
                        alpha = 1f
                        isEnabled = true
                    }
                    emptyView.visibility = View.GONE
                } else {
                    expandableList.apply {
                        isEnabled = false
                        alpha = 0.5f
                    }
                    emptyView.visibility = View.VISIBLE
                }
            }
        })
        val adapter = GattServiceAdapter(this, viewModel)
        binding.expandableList.apply {
            setAdapter(adapter)
            setGroupIndicator(null)
        }
        // Each emitted service list is pushed into the adapter. Null emissions are ignored.
        viewModel.services.observe(this, ServicesObserver(adapter))

        val fragment = LogFragment()
        // The log fragment gets whatever adapter.items returns at this point, read once.
        fragment.services = adapter.items
        binding.contentContainer.apply {
            val params = layoutParams
            // The content container is sized to the full display width reported by UiUtils.
            params.width = UiUtils.getDisplayScreenWidth()
            layoutParams = params
        }
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.slideMenu, fragment)
            // commitAllowingStateLoss lets the transaction run even after state has been saved.
            it.commitAllowingStateLoss()
        }
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                // This posts a plain String on the default EventBus, so subscribers must match
                // this exact text. The close callback below posts its paired action.
                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_DEVICE_SLIDE_OPEN")
            }

            override fun onDrawerClosed(drawerView: View) {
                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_DEVICE_SLIDE_CLOSE")
            }
        })
        binding.floatingButton.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
                binding.drawerLayout.closeDrawer(Gravity.END)
            } else {
                binding.drawerLayout.openDrawer(Gravity.END)
            }
        }
        // The event payload is not used here. The write callback reads characteristicEvent's
        // current value when a write happens. The !! holds because the dialog exists only after an
        // event was delivered.
        viewModel.characteristicEvent.observe(this, EventObserver { characteristic ->
            if (!::writeDialog.isInitialized) {
                // The dialog is reused, so it writes to the characteristic of the latest tap.
                writeDialog = WriteDialog(this, viewModel, { viewModel.writeCharacteristic(viewModel.characteristicEvent.value!!.peekContent(), it) })
            }
            writeDialog.show()
        })
        viewModel.writeHistory.observe(this, Observer {
            if (::writeDialog.isInitialized) {
                writeDialog.refreshItems(it)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        // The checks run in order: isDisconnected, then isConnected(). Any other state, such as a
        // connection in progress, gets the third label.
        menu?.findItem(R.id.menuAction)?.title = when {
            viewModel.isDisconnected -> "连接"
            viewModel.isConnected() -> "断开"
            else -> "连接中"
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While a connection is in progress neither branch matches, so the tap does nothing. The
        // super call still supplies the return value.
        if (item.itemId == R.id.menuAction) {
            if (viewModel.isDisconnected) {
                viewModel.connect()
            } else if (viewModel.isConnected()) {
                viewModel.disconnect()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private class ServicesObserver(private val adapter: GattServiceAdapter) : Observer<List<ServiceItem>> {

        /**
         * A null list leaves the adapter unchanged instead of clearing the shown services.
         */
        override fun onChanged(list: List<ServiceItem>?) {
            if (list != null) {
                adapter.setData(list)
            }
        }
    }
}
