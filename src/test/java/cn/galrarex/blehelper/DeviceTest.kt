/*
 * Drives DeviceActivity under Robolectric against a fake peripheral: the remote device's shadow
 * plays the GATT server, offering a battery service with one read/notify characteristic and a
 * custom service with a write/indicate and a write-without-response characteristic. Each test
 * starts the screen with start(), brings the link up with peripheralUp(), then clicks views found
 * by walking the view tree and moves the main looper's clock with idle() or frames(). The gatt
 * property always resolves to the newest BluetoothGatt the shadow recorded, so a reconnection is
 * followed without extra bookkeeping. Every launched controller goes into started so tearDown can
 * destroy those still alive, and the app's database singletons are closed and cleared after each
 * test and on a simulated restart.
 */
package cn.galrarex.blehelper

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import cn.galrarex.blehelper.data.local.DataSourceManager
import cn.galrarex.blehelper.databinding.CharacteristicItemBinding
import cn.galrarex.blehelper.databinding.ServiceItemBinding
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.entity.BleDeviceCreator
import cn.galrarex.blehelper.ui.dev.DeviceActivity
import cn.galrarex.blehelper.ui.dev.LogAdapter
import cn.wandersnail.ble.ConnectionState
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** A device's GATT screen against a peripheral played by Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The address given here is what the activity title must show once the screen has started.
     */
    private val remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BC")
    /**
     * Read and notify: only the read and notification buttons show for it, and characteristic()
     * gives it a configuration descriptor.
     */
    private val level = characteristic(base(0x2A19), PROPERTY_READ or PROPERTY_NOTIFY)
    /**
     * Write and indicate: it also gets the configuration descriptor, so the indicate toggle has
     * something to write to.
     */
    private val tx = characteristic(custom(2), PROPERTY_WRITE or PROPERTY_INDICATE)
    /**
     * Write without response and no descriptor, so only the write button shows in its row.
     */
    private val rx = characteristic(custom(3), PROPERTY_WRITE_NO_RESPONSE)
    /**
     * Both services use instance id 0; peripheralUp offers battery first, then uart.
     */
    private val battery = BluetoothGattService(base(0x180F), 0).apply { addCharacteristic(level) }
    private val uart = BluetoothGattService(custom(1), 0).apply { addCharacteristic(tx); addCharacteristic(rx) }
    /**
     * Every controller built by start(); a test may start several, and tearDown or a restart step
     * destroys them through this list.
     */
    private val started = ArrayList<ActivityController<DeviceActivity>>()
    private lateinit var activity: DeviceActivity
    private lateinit var device: BleDevice
    /**
     * Looked up on each use, because a reconnection adds a new BluetoothGatt to the shadow's list
     * and last() picks it; before any connection the list is empty and last() throws
     * NoSuchElementException.
     */
    private val gatt: BluetoothGatt get() = shadowOf(remote).bluetoothGatts.last()

    @Before
    fun setUp() {
        // Granted at application level before any activity is built, so the screen's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Marks the default adapter enabled for every test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() {
        // Controllers the test already destroyed itself, as in the restart and back cases, are
        // skipped.
        started.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // Runs after the screens are gone, so the next test opens fresh database singletons.
        closeDatabase()
    }

    /** Connects, then lists each service with its characteristics and the buttons their properties allow. */
    @Test
    fun connectsAndBrowsesGatt() {
        // Before the peripheral answers, the menu shows the connecting title and the list is
        // masked.
        start()
        assertEquals("12:34:56:78:9A:BC", activity.title)
        assertEquals("连接中", menuTitle())
        assertMasked(true)
        peripheralUp()
        assertEquals("断开", menuTitle())
        assertMasked(false)
        // Group headers are the views tagged with a ServiceItemBinding; texts() keeps only shown,
        // non-empty TextViews, so each header reads as name, label and UUID, compared as a set
        // because group order is not asserted.
        val groups = list().all<View>().filter { it.tag is ServiceItemBinding }.map { texts(it) }
        assertEquals(setOf(listOf("Battery Service", "UUID：", base(0x180F).toString()), listOf("Unknown Service", "UUID：", custom(1).toString())),
            groups.toSet())
        // containsAll because the row holds other texts too; the standard 0x2A19 UUID gets a name,
        // the custom UUID falls back to the unknown label.
        assertTrue(texts(row(level).root).containsAll(listOf("Battery Level", level.uuid.toString())))
        assertTrue(texts(row(tx).root).containsAll(listOf("Unknown Characteristic", tx.uuid.toString())))
        // read, write, notify, indicate
        assertEquals(listOf(true, false, true, false), buttons(level))
        // tx allows write and indicate, so exactly those two buttons are shown.
        assertEquals(listOf(false, true, false, true), buttons(tx))
        // rx allows only write without response, which still shows the write button.
        assertEquals(listOf(false, true, false, false), buttons(rx))
    }

    /** Without a device the screen closes; the menu action and the mask follow the state and the action toggles it. */
    @Test
    fun menuAndMaskFollowConnection() {
        // Without the device extra the activity finishes during setup.
        start(withDevice = false)
        assertTrue(activity.isFinishing)
        // A second controller; both stay in started and tearDown destroys whichever is still
        // alive.
        start()
        peripheralUp()
        // Tapping while connected disconnects: the menu shows the connect title, the mask returns
        // and the GATT is closed.
        tapMenu()
        assertEquals("连接", menuTitle())
        assertMasked(true)
        assertTrue(shadowOf(gatt).isClosed)
        // Tapping again reconnects; gatt now resolves to the new BluetoothGatt, which is open.
        tapMenu()
        assertEquals("连接中", menuTitle())
        assertFalse(shadowOf(gatt).isClosed)
        peripheralUp()
        assertEquals("断开", menuTitle())
        assertMasked(false)
        // A link loss reported from the peripheral side puts the screen back in the disconnected
        // state.
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        idle(100)
        assertEquals("连接", menuTitle())
        assertMasked(true)
    }

    /** Read shows the value as hex in its row. */
    @Test
    fun readShowsValueAsHex() {
        start()
        peripheralUp()
        // The read returns the characteristic's own value here; bytes 0x57 and 0x0A render as "57
        // 0A", upper-case pairs separated by a space.
        level.value = byteArrayOf(0x57, 0x0A)
        row(level).readButton.performClick()
        idle(100)
        assertTrue(texts(row(level).root).contains("57 0A"))
    }

    /** Notify/indicate toggles follow the confirmed state; values arrive in the log, labelled by kind. */
    @Test
    fun notifyAndIndicate() {
        start()
        peripheralUp()
        // Without these calls the shadow refuses enabling notification, which failuresToastAndLog
        // relies on.
        shadowOf(gatt).allowCharacteristicNotification(level)
        shadowOf(gatt).allowCharacteristicNotification(tx)
        assertEquals(R.drawable.ic_operation_start_notifications_normal, icon(row(level).notificationButton))
        row(level).notificationButton.performClick()
        row(tx).indicateButton.performClick()
        idle(100)
        assertEquals(R.drawable.ic_operation_stop_notifications_normal, icon(row(level).notificationButton))
        assertEquals(R.drawable.ic_operation_stop_indications_normal, icon(row(tx).indicateButton))
        // Calls the app's GATT callback directly as if the peripheral had sent values; each is
        // labelled by the mode enabled on its characteristic.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, level, byteArrayOf(1, 2))
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, byteArrayOf(3))
        row(level).notificationButton.performClick()
        idle(100)
        assertEquals(R.drawable.ic_operation_start_notifications_normal, icon(row(level).notificationButton))
        val orange = 0xFFFF7D10.toInt()
        val green = 0xFF088C32.toInt()
        // The last five entries: two enable confirmations in orange, the two values in green with
        // their bytes as hex, then the disable confirmation.
        assertEquals(listOf("Notification已开启" to orange, "Indication已开启" to orange, "【NOTIFY】01 02" to green,
            "【INDICATE】03" to green, "Notification已关闭" to orange), log().takeLast(5).map { it.content to it.color })
    }

    /** Typed hex goes to the tapped characteristic, shows in the log and joins the history. */
    @Test
    fun writeSendsBytesAndKeepsHistory() {
        start()
        peripheralUp()
        // "01 02 0A" parses to the bytes 1, 2 and 10.
        write(tx, "01 02 0A")
        // The history is stored off the main thread, so waitFor polls until the entry appears in
        // the latest dialog's list.
        waitFor { history() == listOf("01 02 0A") }
        assertArrayEquals(byteArrayOf(1, 2, 10), tx.value)
        // copy(time = 0) takes the timestamp out of the comparison.
        assertEquals(LogAdapter.LogEntry(0, "【WRITE】01 02 0A", 0xFF2D78E7.toInt()), log().last().copy(time = 0))
    }

    /**
     * Empty or non-hex input sends and stores nothing; the history is newest first, trimmed to
     * write_history_records_size, a chosen row is sent again (to the characteristic whose write
     * button was tapped) and the history survives a restart.
     */
    @Test
    fun writeHistoryRules() {
        // A limit of 2 is stored before the screen starts, so a third entry pushes out the oldest.
        MMKV.defaultMMKV().encode("write_history_records_size", 2)
        start()
        peripheralUp()
        // Empty input is refused with a toast and no bytes reach the GATT.
        write(tx, "")
        assertEquals("写入内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(gatt).latestWrittenBytes)
        // Each send waits 1 s, then types into the same open dialog and confirms; "zz" is not
        // awaited because non-hex input never enters the history.
        val send = { text: String ->
            idle(1000)
            type(text)
            ok()
            if (text != "zz") waitFor { history().firstOrNull() == text }
        }
        send("01")
        send("zz")
        // After "zz" the last bytes written are still those of "01".
        assertArrayEquals(byteArrayOf(1), shadowOf(gatt).latestWrittenBytes)
        send("02")
        assertEquals(listOf("02", "01"), history())
        send("03")
        // "03" goes to the front and "01" drops out at size 2.
        assertEquals(listOf("03", "02"), history())
        dialog().findViewById<View>(R.id.tvCancel).performClick()
        idle(1000)
        row(rx).writeButton.performClick()
        idle(100)
        // historyRows skips the list's first child, so index 1 is the second entry, "02";
        // confirming sends it to rx, whose button opened this dialog, and moves it to the front.
        historyRows()[1].performClick()
        ok()
        waitFor { history() == listOf("02", "03") }
        assertArrayEquals(byteArrayOf(2), rx.value)
        assertArrayEquals(byteArrayOf(3), tx.value)
        // restart: the screen goes, the database is closed, and both come back
        started.last().pause().stop().destroy()
        closeDatabase()
        start()
        peripheralUp()
        row(tx).writeButton.performClick()
        // The history is only readable in an open write dialog, so tx's button is tapped first;
        // the entries come back from storage.
        waitFor { history() == listOf("02", "03") }
    }

    /** The FAB opens the log drawer, which shows connection states in order from the first, and reads in orange. */
    @Test
    fun liveLogShowsEventsInColour() {
        start()
        peripheralUp()
        level.value = byteArrayOf(0x57)
        row(level).readButton.performClick()
        // The drawer is still closed, so log() opens it with the FAB and waits for one refresh.
        val entries = log()
        assertTrue(drawer().isDrawerOpen(Gravity.END))
        val black = 0xFF000000.toInt()
        // Every connection state from connecting to discovery done is logged in black and in
        // order, before the read in orange.
        assertEquals(listOf("正在连接…" to black, "已连接，未发现服务" to black, "已连接，正在发现服务…" to black,
            "已连接，服务发现完成" to black, "【READ】57" to 0xFFFF7D10.toInt()), entries.map { it.content to it.color })
    }

    /** While open the list refreshes every 300 ms unless paused; clear empties it; past log_cache_size the oldest half goes. */
    @Test
    fun logRefreshPauseClearAndTrim() {
        start()
        peripheralUp()
        // Opens the drawer, so its pause button is on screen.
        log()
        val pause = activity.findViewById<View>(R.id.btnPause) as TextView
        assertEquals("暂停打印", pause.text.toString())
        pause.performClick()
        idle(100)
        assertEquals("继续打印", pause.text.toString())
        // While paused the list is not refreshed, so the new entry is missing from the adapter.
        notify(1)
        assertFalse(log().any { it.content == "【NOTIFY】01" })
        pause.performClick()
        // After resuming, the entry logged during the pause shows up; pausing held back the
        // display only.
        assertTrue(log().any { it.content == "【NOTIFY】01" })
        // The clear button is found by its label among the slide menu's TextViews.
        activity.findViewById<ViewGroup>(R.id.slideMenu).all<TextView>().single { it.text == "清空" }.performClick()
        idle()
        assertEquals(emptyList<LogAdapter.LogEntry>(), logRows())
        // Tapping the FAB while the drawer is open closes it, and a closed drawer gets no refresh,
        // so the cleared list stays empty after notify(2).
        fab().performClick()
        frames(500)
        notify(2)
        idle(600)
        assertEquals(0, logRows().size)
        // entries of 10 characters, 02 first: the fifth finds 30 > 25 and drops 02 and 03; the count goes on from what is left
        MMKV.defaultMMKV().encode("log_cache_size", 25)
        for (i in 3..6) notify(i)
        // "【NOTIFY】02" was logged before the limit was stored and is still trimmed, so the limit
        // applies to entries already held.
        assertEquals(listOf("【NOTIFY】04", "【NOTIFY】05", "【NOTIFY】06"), log().map { it.content })
    }

    /** Failures: a read (timed out) and a refused notification toast; they and a refused write are logged in the error colour. */
    @Test
    fun failuresToastAndLog() {
        start()
        peripheralUp()
        log()
        // The read gets no reply, so 3100 ms of main-looper time lets it time out.
        row(level).readButton.performClick()
        idle(3100)
        assertEquals("特征值读取失败", ShadowToast.getTextOfLatestToast())
        // allowCharacteristicNotification was not called in this test, so enabling is refused and
        // the icon stays on start.
        row(level).notificationButton.performClick()
        idle(100)
        assertEquals("Notification操作失败", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_operation_start_notifications_normal, icon(row(level).notificationButton))
        // Every later characteristic write now reports GATT_FAILURE to the app.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        write(tx, "01 02")
        val error = color(R.color.errorColor)
        waitFor { logRows().lastOrNull()?.content == "写入失败: \"01 02\"" }
        // Exactly these three entries carry the error colour, in the order they happened.
        assertEquals(listOf("特征值读取失败", "Notification操作失败", "写入失败: \"01 02\""),
            logRows().filter { it.color == error }.map { it.content })
    }

    /** Back closes an open drawer, else asks; OK leaves, which releases the connection and tells the main screen. */
    @Test
    fun backClosesDrawerThenConfirmsAndLeaves() {
        // Unregistered in finally so the subscriber never outlives this test on the shared default
        // EventBus.
        val actions = Actions()
        EventBus.getDefault().register(actions)
        try {
            start()
            peripheralUp()
            log()
            // The first back closes the open drawer; frames() lets its slide finish.
            activity.onBackPressed()
            frames(500)
            assertFalse(drawer().isDrawerOpen(Gravity.END))
            // With the drawer closed, back asks for confirmation instead.
            activity.onBackPressed()
            assertTrue(texts(dialog()).contains("确定断开退出吗？"))
            click("取消")
            assertFalse(activity.isFinishing)
            activity.onBackPressed()
            click("确定")
            assertTrue(activity.isFinishing)
            // Finishing alone leaves the GATT open; it is closed only when the activity is
            // destroyed.
            assertFalse(shadowOf(gatt).isClosed)
            started.last().pause().stop().destroy()
            assertTrue(shadowOf(gatt).isClosed)
            idle()
            // After idle the device reports RELEASED.
            assertEquals(ConnectionState.RELEASED, device.connectionState)
            assertTrue(actions.seen.contains("cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED"))
        } finally {
            EventBus.getDefault().unregister(actions)
        }
    }

    /** A rotation keeps the screen and its one connection, and the main screen hears of no departure. */
    @Test
    fun rotationKeepsTheScreenAndItsConnection() {
        val actions = Actions()
        EventBus.getDefault().register(actions)
        try {
            start()
            peripheralUp()
            // Robolectric's controller keeps the same instance only when the activity declares it
            // handles the change itself; assertSame checks that.
            started.last().configurationChange(Configuration(activity.resources.configuration).apply {
                orientation = Configuration.ORIENTATION_LANDSCAPE
            })
            idle(100)
            assertSame(activity, started.last().get())
            // A single recorded GATT means no reconnection happened.
            assertEquals(1, shadowOf(remote).bluetoothGatts.size)
            assertEquals("断开", menuTitle())
            // No String was posted during the rotation.
            assertEquals(emptyList<String>(), actions.seen)
        } finally {
            EventBus.getDefault().unregister(actions)
        }
    }

    class Actions {
        val seen = ArrayList<String>()

        @Subscribe
        fun on(action: String) {
            seen += action
        }
    }

    /** Starts the screen as MainActivity does: the app's creator makes the BleDevice from the BluetoothDevice. */
    private fun start(withDevice: Boolean = true) {
        val intent = Intent(app, DeviceActivity::class.java)
        if (withDevice) {
            // The device is kept in the field so tests can check its connection state later.
            device = BleDeviceCreator().create(remote, null) as BleDevice
            intent.putExtra("device", device)
        }
        // The controller joins started before setup(), so tearDown still sees it if setup throws;
        // setup() runs create, start, resume and makes the window visible.
        activity = Robolectric.buildActivity(DeviceActivity::class.java, intent).also { started += it }.setup().get()
        idle(100)
    }

    /** The peripheral accepts the link and offers its services; both groups are opened. */
    private fun peripheralUp() {
        // The connection change reaches the app's callback; the services are added before idling
        // so they are present when discovery runs.
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        shadowOf(gatt).addDiscoverableService(battery)
        shadowOf(gatt).addDiscoverableService(uart)
        idle(600)
        // ExpandableListView groups start collapsed, and row() only finds laid-out characteristic
        // rows, so both groups are expanded.
        list().expandGroup(0)
        list().expandGroup(1)
        idle(100)
    }

    /**
     * Sends one byte from level as a notification and waits 400 ms, longer than one 300 ms
     * refresh, so an open unpaused drawer shows it.
     */
    private fun notify(n: Int) {
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, level, byteArrayOf(n.toByte()))
        idle(400)
    }

    /**
     * Opens the write dialog for c, types the text and confirms.
     */
    private fun write(c: BluetoothGattCharacteristic, text: String) {
        row(c).writeButton.performClick()
        idle(100)
        type(text)
        ok()
    }

    private fun type(text: String) {
        // single() fails the test unless the dialog has exactly one EditText.
        dialog().all<EditText>().single().setText(text)
        idle(100)
    }

    private fun ok() {
        dialog().findViewById<View>(R.id.tvOk).performClick()
        idle(100)
    }

    /**
     * Child 0 of the dialog's RecyclerView is skipped; every later child is one history row whose
     * single visible text is its entry.
     */
    private fun historyRows() = dialog().all<RecyclerView>().single().let { rv -> (1 until rv.childCount).map { rv.getChildAt(it) } }

    private fun history() = historyRows().map { texts(it).single() }

    /**
     * Views are read from the most recently created dialog, whichever opened last.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun click(text: String) {
        // Clicks the dialog's one TextView whose text matches exactly.
        dialog().all<TextView>().single { it.text.toString() == text }.performClick()
        idle(100)
    }

    /** The log as its drawer shows it: opened with the FAB if closed, then one refresh. */
    private fun log(): List<LogAdapter.LogEntry> {
        // Only opens the drawer when closed, since tapping the FAB on an open drawer closes it.
        if (!drawer().isDrawerOpen(Gravity.END)) {
            fab().performClick()
            frames(500)
        }
        // 400 ms outlasts one 300 ms refresh period.
        idle(400)
        return logRows()
    }

    private fun logRows(): List<LogAdapter.LogEntry> {
        // Reads the adapter directly, so it returns what the list holds now without waiting for a
        // refresh.
        val adapter = activity.findViewById<ViewGroup>(R.id.slideMenu).all<ListView>().single().adapter
        return (0 until adapter.count).map { adapter.getItem(it) as LogAdapter.LogEntry }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Each round sleeps 10 ms of real time so background threads such as storage can run, then
        // idles the looper 10 ms to deliver their results; 1000 rounds give the 10 s in the
        // message.
        repeat(1000) {
            if (condition()) return
            Thread.sleep(10)
            idle(10)
        }
        fail("condition not met in 10 s")
    }

    private fun tapMenu() {
        // performIdentifierAction runs the item as a tap on it would.
        toolbar().menu.performIdentifierAction(R.id.menuAction, 0)
        idle(100)
    }

    private fun assertMasked(masked: Boolean) {
        // Masked means half alpha and disabled list with the mask shown; isShown also requires
        // every ancestor to be visible.
        assertEquals(if (masked) 0.5f else 1f, list().alpha)
        assertEquals(!masked, list().isEnabled)
        assertEquals(masked, activity.findViewById<View>(R.id.mask).isShown)
    }

    private fun buttons(c: BluetoothGattCharacteristic) =
        row(c).run { listOf(readButton, writeButton, notificationButton, indicateButton).map { it.isShown } }

    /** The notify/indicate state picture a button shows. */
    private fun icon(button: ImageView) = listOf(R.drawable.ic_operation_start_notifications_normal,
        R.drawable.ic_operation_stop_notifications_normal, R.drawable.ic_operation_start_indications_normal,
        R.drawable.ic_operation_stop_indications_normal).single { ContextCompat.getDrawable(activity, it)!!.constantState === button.drawable.constantState }

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    private fun root(): View = activity.window.decorView

    /**
     * single() assumes exactly one ExpandableListView in the window.
     */
    private fun list() = root().all<ExpandableListView>().single()

    /**
     * Finds the row through the CharacteristicItemBinding kept as a view tag and matches on UUID;
     * fails unless exactly one such row is laid out.
     */
    private fun row(c: BluetoothGattCharacteristic) =
        list().all<View>().mapNotNull { it.tag as? CharacteristicItemBinding }.single { it.characteristic!!.characteristic.uuid == c.uuid }

    private fun toolbar() = root().all<Toolbar>().single()

    /**
     * The action item's title changes with the connection state.
     */
    private fun menuTitle() = toolbar().menu.findItem(R.id.menuAction).title.toString()

    private fun drawer() = root().all<DrawerLayout>().single()

    private fun fab() = root().all<FloatingActionButton>().single()

    /** Lets time pass with the screen drawn every frame, as the drawer's slide needs. */
    private fun frames(ms: Long) {
        // A 1×1 bitmap is enough because only the draw pass matters.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 500 ms gives 31 frames of 16 ms, as the division rounds down.
        repeat((ms / 16).toInt()) {
            idle(16)
            root().draw(canvas)
        }
    }

    /**
     * Advances the paused main looper's clock by ms and runs all that falls due; with 0 it only
     * runs what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Hidden and empty TextViews are left out, so the list holds only what a user would read.
     */
    private fun texts(v: View) = v.all<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }

    private inline fun <reified T : View> View.all(): List<T> = tree(this).filterIsInstance<T>()

    /**
     * Depth-first with each parent before its children, so results follow the hierarchy order.
     */
    private fun tree(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tree(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Closes the app's database and forgets it, as a new process would start without it (opened
     * first: Room 2.3 deadlocks when close() meets an open in progress on its IO thread).
     */
    private fun closeDatabase() {
        // A field holding something other than a RoomDatabase is only cleared.
        for (name in listOf("database", "dataSource")) {
            // The fields are static and private, hence reflection with a null receiver.
            DataSourceManager::class.java.getDeclaredField(name).apply {
                isAccessible = true
                (get(null) as? RoomDatabase)?.apply { openHelper.writableDatabase }?.close()
                set(null, null)
            }
        }
    }

    /**
     * Bluetooth base UUID with the 16-bit number in the first group: base(0x180F) gives
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    private fun base(n: Int) = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(n))

    /**
     * n is appended to the first group: custom(2) gives 6e400002-b5a3-f393-e0a9-e50e24dcca9e.
     */
    private fun custom(n: Int) = UUID.fromString("6e40000$n-b5a3-f393-e0a9-e50e24dcca9e")

    /**
     * Permissions 0; characteristics able to notify or indicate get the standard 0x2902 client
     * configuration descriptor, which enabling either mode writes to.
     */
    private fun characteristic(uuid: UUID, properties: Int) = BluetoothGattCharacteristic(uuid, properties, 0).apply {
        if (properties and (PROPERTY_NOTIFY or PROPERTY_INDICATE) != 0) {
            addDescriptor(BluetoothGattDescriptor(base(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
        }
    }
}
