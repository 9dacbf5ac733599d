/*
 * Robolectric tests that drive MainActivity by pushing fake LE scan results through the shadow
 * scanner's registered callbacks, then idling the main looper so the activity's posted work runs.
 * They read back the toolbar menu state, the RecyclerView rows, the latest dialog and the started
 * intents. setUp clears the cached config, grants every scan permission and turns Bluetooth on, so
 * each open() starts a scan. Each test then takes away one of those conditions or feeds results
 * and errors. The helpers must run after open(), because they read that activity's views.
 */
package cn.galrarex.blehelper

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Dialog
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.ui.dev.DeviceActivity
import cn.galrarex.blehelper.ui.main.MainActivity
import cn.galrarex.blehelper.ui.main.MainViewModel
import cn.wandersnail.ble.callback.ScanListener
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Scan list, open a device, score and notification prompts on MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * A getter, so every use re-reads the adapter's current LE scanner instead of keeping one
     * shadow from construction.
     */
    private val scanner get() = shadowOf(adapter.bluetoothLeScanner)

    @Before
    fun setUp() {
        AppConfigManager.config = null // no forced update or upgrade prompt from an earlier test
        // Each test starts with all four permissions; tests that check a refusal deny one of them
        // afterwards.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs everything due, so delayed
     * posts such as the end of the scan period fire only once enough time has been idled.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The result has no scan record and is stamped with the current elapsed realtime; a null name
     * models an unnamed device.
     */
    private fun result(address: String, name: String?, rssi: Int): ScanResult {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        return ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos())
    }

    /** A result arriving during the running scan. */
    private fun deliver(r: ScanResult) {
        // Copies the callbacks before looping, so the loop does not walk the live collection while
        // each callback runs.
        scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r) }
        idle(100)
    }

    /**
     * setup() runs create, start, resume and visible; the extra idle lets the startup work posted
     * by the activity run, such as the scan start and any prompts.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun menu(a: MainActivity) = a.findViewById<Toolbar>(R.id.toolbar).menu

    /** Progress item visible and the refresh item's title. */
    private fun state(a: MainActivity) = menu(a).let { it.findItem(R.id.menuProgress).isVisible to it.findItem(R.id.menuRefresh).title.toString() }

    private fun clickMenu(a: MainActivity, id: Int) {
        // Runs the item's handler as a tap would, without opening any menu UI.
        menu(a).performIdentifierAction(id, 0)
        idle()
    }

    /**
     * Only attached children are returned, that is rows already laid out; the idle lets pending
     * adapter updates bind first.
     */
    private fun rowViews(a: MainActivity): List<ViewGroup> {
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        idle(100)
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
    }

    /** Each row as "name|address|rssi". */
    private fun rows(a: MainActivity) = rowViews(a).map { row -> (1..3).joinToString("|") { (row.getChildAt(it) as TextView).text } }

    /**
     * Depth-first, so the texts come out in layout order.
     */
    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Pulls the list down; Robolectric draws no frames, so the spinner's move never ends: call its listener then. */
    private fun pull(a: MainActivity) {
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val t = SystemClock.uptimeMillis()
        // All events share down time t and x = 50; only y changes.
        fun send(action: Int, y: Float) = swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        send(MotionEvent.ACTION_DOWN, 20f)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, 20f + 70f * it) }
        send(MotionEvent.ACTION_UP, 720f)
        // Only a pull that reached the refreshing state gets the listener call; the listener is
        // read from the private field by reflection.
        if (swipe.isRefreshing) {
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        idle()
    }

    /**
     * The latest dialog may already be dismissed; filtering on isShowing makes null mean nothing
     * is on screen.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Joins every text in the dialog, so a contains check matches the title, the message or a
     * button.
     */
    private fun dialogText(): String = texts(dialog()!!.window!!.decorView).joinToString("\n") { it.text }

    private fun clickButton(text: String) {
        // first throws if no text matches, which fails the test.
        texts(dialog()!!.window!!.decorView).first { it.text.toString() == text }.performClick()
        idle()
    }

    /**
     * nextStartedActivity removes the intent from the queue, so each call yields the next started
     * intent, or null.
     */
    private fun started(a: MainActivity): Intent? = shadowOf(a).nextStartedActivity

    @Test
    fun scanListsEachDeviceOnceUntilThePeriodEnds() {
        // Queued before open, so the shadow scanner hands it over as soon as the activity starts
        // scanning.
        scanner.addScanResult(result("AA:00:00:00:00:01", "Thermo", -70))
        val a = open()
        assertEquals(true to "停止", state(a))
        deliver(result("AA:00:00:00:00:02", null, -40))
        // A repeat of address …01 with a stronger -30 leaves the row unchanged: it still shows
        // -70, in first-seen order.
        deliver(result("AA:00:00:00:00:01", "Thermo", -30))
        // The null name is shown under the "未命名设备" label.
        assertEquals(listOf("Thermo|AA:00:00:00:00:01|-70dBm", "未命名设备|AA:00:00:00:00:02|-40dBm"), rows(a))
        val names = rowViews(a).map { (it.getChildAt(1) as TextView).currentTextColor }
        // Named rows are black and unnamed rows gray.
        assertEquals(listOf(Color.BLACK, a.getColor(R.color.gray)), names)
        // Before this line the test idled about 800 ms (open 300, two deliveries at 100 each, two
        // row reads at 100 each), so at 19.8 s the scan is still running.
        idle(19_000)
        assertEquals(true to "停止", state(a))
        // At 20.8 s it has stopped, so the scan period ends somewhere between those two points.
        idle(1_000)
        assertEquals(false to "刷新", state(a))
    }

    @Test
    fun settingsHideUnnamedAndSortByRssi() {
        // Both keys are read when the activity opens, so they are written first.
        MMKV.defaultMMKV().encode("exclude_null_name", true)
        MMKV.defaultMMKV().encode("order_by_rssi", true)
        val a = open()
        deliver(result("AA:00:00:00:00:01", "Weak", -80))
        deliver(result("AA:00:00:00:00:02", null, -20))
        deliver(result("AA:00:00:00:00:03", "Strong", -30))
        // The unnamed device at -20 is dropped, and the rest are ordered strongest first: -30
        // comes before -80 although it arrived later.
        assertEquals(listOf("Strong|AA:00:00:00:00:03|-30dBm", "Weak|AA:00:00:00:00:01|-80dBm"), rows(a))
    }

    @Test
    fun refreshStopsRestartsAndNeedsPermission() {
        val a = open()
        deliver(result("AA:00:00:00:00:01", "One", -50))
        clickMenu(a, R.id.menuRefresh)
        assertEquals(false to "刷新", state(a))
        // An empty callback set shows the scan was really stopped at the scanner, not only in the
        // menu.
        assertTrue(scanner.scanCallbacks.isEmpty())
        clickMenu(a, R.id.menuRefresh)
        assertEquals(true to "停止", state(a))
        // A restart clears the list.
        assertEquals(emptyList<String>(), rows(a))
        // pull-to-refresh restarts the scan with an empty list, also after the list was scrolled down and back up
        (10..30).forEach { deliver(result("AA:00:00:00:00:$it", "D$it", -50)) }
        pull(a)
        assertEquals(true to "停止", state(a))
        assertEquals(emptyList<String>(), rows(a))
        (10..30).forEach { deliver(result("AA:00:00:00:00:$it", "D$it", -50)) }
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollBy(0, 300)
        list.scrollBy(0, -300)
        // This tap stops the running scan, so the following pull starts a scan from the stopped
        // state.
        clickMenu(a, R.id.menuRefresh)
        pull(a)
        assertEquals(true to "停止", state(a))
        assertEquals(emptyList<String>(), rows(a))
        // without the scan permissions the item does nothing
        shadowOf(app).denyPermissions(BLUETOOTH_CONNECT)
        clickMenu(a, R.id.menuRefresh)
        assertEquals(true to "停止", state(a))
    }

    @Test
    fun bluetoothOffAndScanErrors() {
        shadowOf(adapter).setEnabled(false)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        // With Bluetooth off, the activity asks to enable it instead of scanning.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started(c.get())?.action)
        // back from the request with Bluetooth on: the scan starts
        shadowOf(adapter).setEnabled(true)
        // A pause and resume stand in for the return from the enable request; the resume starts
        // the scan.
        c.pause().resume()
        idle()
        assertEquals(true to "停止", state(c.get()))
        // error 0: no scan permission → toast
        shadowOf(app).denyPermissions(BLUETOOTH_SCAN)
        open()
        assertEquals("缺少定位权限，无法搜索蓝牙设备", ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN)
        // other error: the scanner fails → restart-Bluetooth dialog; restart turns Bluetooth off and asks to enable it
        val a = open()
        // The failure goes to every registered callback, as a real scanner failure would.
        scanner.scanCallbacks.toList().forEach { it.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR) }
        idle()
        assertTrue(dialogText().contains(a.getString(R.string.unable_to_start_scan_prompt)))
        clickButton(a.getString(R.string.restart))
        // Restart first turns the adapter off and then requests it on again.
        assertFalse(adapter.isEnabled)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started(a)?.action)
        // error 1 (location service off; raised on API 23..30 only): location dialog
        shadowOf(adapter).setEnabled(true)
        val b = open()
        val listener = b.viewModelScanListener()
        listener.onScanError(1, "Location service is off")
        idle()
        assertTrue(dialogText().contains(b.getString(R.string.need_location_service)))
        clickButton(b.getString(R.string.go_open))
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(b)?.action)
        // The same error shows the dialog again; cancelling it leaves the scan stopped.
        listener.onScanError(1, "Location service is off")
        idle()
        clickButton(b.getString(R.string.cancel))
        assertEquals(false to "刷新", state(b))
    }

    /** The view model's listener, which EasyBLE calls (error 1 cannot come from the scanner on SDK 35). */
    private fun MainActivity.viewModelScanListener(): ScanListener {
        // ViewModelProvider(this) returns the activity's existing view model; its private field is
        // read by reflection.
        val vm = ViewModelProvider(this)[MainViewModel::class.java]
        return vm.javaClass.getDeclaredField("scanListener").apply { isAccessible = true }.get(vm) as ScanListener
    }

    @Test
    fun tappingARowOpensTheDevice() {
        scanner.addScanResult(result("AA:00:00:00:00:07", "Lamp", -55))
        val a = open()
        rowViews(a)[0].performClick()
        val intent = started(a)!!
        assertEquals(DeviceActivity::class.java.name, intent.component?.className)
        val parcel = Parcel.obtain()
        // A parcel round trip forces the extras through BleDevice's Parcelable code, so the check
        // covers what DeviceActivity would receive.
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Intent.CREATOR.createFromParcel(parcel)
        // Without this class loader the BleDevice extra could not be unparcelled.
        copy.setExtrasClassLoader(BleDevice::class.java.classLoader)
        val device = copy.getParcelableExtra<BleDevice>("device")!!
        assertEquals(listOf("Lamp", "AA:00:00:00:00:07", -55), listOf(device.name, device.address, device.rssi))
    }

    private fun addMarket() {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.galrarex.blehelper"))
        // Registering a resolving activity makes the app see a store app that can open its details
        // page.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "market"; name = "Market" }
        })
    }

    @Test
    fun scorePromptAtMostOnceAWeek() {
        val plain = open()
        plain.onBackPressed()
        // With no store app there is no prompt at all.
        assertTrue("no market app: back closes", plain.isFinishing)
        addMarket()
        val a = open()
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertTrue(dialogText().contains("求好评"))
        clickButton(a.getString(R.string.go_score))
        assertEquals("market://details?id=cn.galrarex.blehelper", started(a)?.dataString)
        // Opening the store also finishes the activity.
        assertTrue(a.isFinishing)
        val b = open()
        b.onBackPressed()
        assertTrue("shown within the week: back closes", b.isFinishing)
        assertNull(dialog())
        // 604,800,000 ms; going back one week and one second puts the last prompt just past the
        // limit.
        val week = 7 * 24 * 3600 * 1000L
        MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis() - week - 1000)
        val c = open()
        c.onBackPressed()
        // "No longer prompt" closes the activity, and the prompt stays off even after another
        // week, as d shows.
        clickButton(c.getString(R.string.no_longer_prompt))
        assertTrue(c.isFinishing)
        MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis() - week - 1000)
        val d = open()
        d.onBackPressed()
        assertTrue("no longer prompted", d.isFinishing)
        assertNull(dialog())
    }

    @Test
    fun notificationPromptWhenNotificationsOffAndNoUpgradeDialog() {
        open()
        assertNull("notifications on: no prompt", dialog())
        // The prompt depends only on the notification state checked at open; the first open had
        // notifications on.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val a = open()
        assertTrue(dialogText().contains(a.getString(R.string.open_notification_alert_msg, a.getString(R.string.app_name))))
        clickButton(a.getString(R.string.go_open))
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started(a)?.action)
        // An upgrade entry for this app's channel with versionCode 2, which counts as newer than
        // the installed build.
        cacheConfig("""{"upgradeInfo":{"vivo":${upgradeEntry(2)}}}""")
        open()
        // The latest dialog is the upgrade one, so no notification prompt was shown after it.
        assertTrue("the upgrade dialog, no prompt after it", dialog()!!.findViewById<View>(R.id.tvUpdate) != null)
    }
}
