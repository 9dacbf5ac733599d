/*
 * Tests the application's network checker and SingleChoiceDialog under Robolectric. The checker
 * does its checks on the app's ThreadPoolExecutor while its timing comes from the main looper, so
 * settle() alternates idling the looper with polling the pool until it stays idle three rounds in
 * a row, and tick() moves the clock one 30 s period before settling. Connectivity is switched by
 * replacing the shadow ConnectivityManager's active network info with the captured original or
 * null. The dialog test derives the window height from row count, title and screen size.
 */
package cn.galrarex.blehelper

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import cn.galrarex.blehelper.entity.StringValue
import cn.galrarex.blehelper.ui.dialog.SingleChoiceDialog
import cn.galrarex.blehelper.ui.setting.SettingActivity
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor

/** The network watch and the dialog components. */
@RunWith(RobolectricTestRunner::class)
class NetworkAndDialogsTest {
    /**
     * Fetched on each use, from the singleton the test application holds.
     */
    private val app get() = MyApplication.getInstance()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Lets the app's executor (the network checks) finish and runs what it posted to main. */
    private fun settle() {
        // The cast assumes the executor is a ThreadPoolExecutor; its counters show whether checks
        // are still running.
        val pool = app.executor as ThreadPoolExecutor
        var quiet = 0
        // 6000 rounds of 10 ms allow about 60 s before failing.
        repeat(6000) {
            looper.idle()
            // The pool's counts are approximate and an idle pass can post work that queues new
            // tasks, so quiet must hold for three rounds in a row.
            quiet = if (pool.activeCount == 0 && pool.taskCount == pool.completedTaskCount) quiet + 1 else 0
            if (quiet == 3) return
            Thread.sleep(10)
        }
        fail("executor still busy")
    }

    /** Advances the main clock by one timer period of the network checker and waits for its check. */
    private fun tick() {
        // 30 s is one timer period, so each tick runs exactly one check.
        looper.idleFor(Duration.ofSeconds(30))
        settle()
    }

    @Test
    fun networkCheckedEvery30sInForegroundOfflineAfter3FailuresOnlineDismissesAlert() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Captured while connected, so network(true) restores the original info and network(false)
        // removes it.
        val online = cm.activeNetworkInfo
        fun network(up: Boolean) = shadowOf(cm).setActiveNetworkInfo(if (up) online else null)
        val checker = app.noNetworkChecker
        network(false)
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup()
        // The checker dismisses app.alertDialog when the network comes back, which the assertions
        // below check.
        val alert = DefaultAlertDialog(screen.get()).setMessage("offline")
        app.alertDialog = alert
        alert.show()
        // checks at start and every 30 s: two failures leave it online, the third marks it offline
        settle()
        tick()
        assertTrue(checker.isNetworkConnected)
        tick()
        assertFalse(checker.isNetworkConnected)
        // success in between: the failures are no longer in a row
        network(true)
        tick()
        assertTrue(checker.isNetworkConnected)
        // Coming back online dismissed the alert shown above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        network(false)
        tick(); tick()
        network(true)
        tick()
        network(false)
        tick()
        assertTrue(checker.isNetworkConnected)
        tick(); tick()
        // The third failure in a row since the last success marks it offline.
        assertFalse(checker.isNetworkConnected)
        // in the background nothing is checked; back in the foreground it is checked at once
        screen.pause().stop()
        network(true)
        tick(); tick()
        // Two periods pass while stopped and the network is back, yet the state stays offline
        // because no check ran.
        assertFalse(checker.isNetworkConnected)
        // Shown again so the check on returning to the foreground can be seen dismissing it.
        alert.show()
        screen.restart().resume()
        settle()
        assertTrue(checker.isNetworkConnected)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // every activity finished: the timer stops
        screen.pause().stop().destroy()
        settle()
        // Duration.ZERO from nextScheduledTaskTime means nothing is left scheduled on the main
        // looper.
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun singleChoiceDialogListsItemsChecksOneSizesFromRowsAndReportsClicks() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val dp = activity.resources.displayMetrics.density
        val screenHeight = activity.resources.displayMetrics.heightPixels
        val items = listOf("A", "B", "C").map { CheckableItem(StringValue(it)) }
        val dialog = SingleChoiceDialog(activity, items)
        var clicked = -1
        dialog.setItemClickListener { _, _, position, _ -> clicked = position }
        dialog.setCheckedIndex(2)
        // The second call wins: only row B is checked.
        dialog.setCheckedIndex(1)
        dialog.show()
        looper.idle()
        val window = ShadowDialog.getLatestDialog()
        val title = window.findViewById<TextView>(R.id.tvTitle)
        assertEquals(View.GONE, title.visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.divider).visibility)
        // Height is 44 dp per row with no title: 3 × 44 dp, rounded to pixels.
        assertEquals(Math.round(3 * 44 * dp), window.window!!.attributes.height)
        val list = window.findViewById<ListView>(R.id.lv)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("A", "B", "C"), rows.map { it.findViewById<TextView>(R.id.tvValue).text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<RadioButton>(R.id.rbSelect).isChecked })
        // performItemClick passes position 2 and id 2 to the listener, which records the position.
        list.performItemClick(rows[2], 2, 2)
        assertEquals(2, clicked)
        dialog.setTitle("Pick")
        assertEquals(View.VISIBLE, title.visibility)
        // A title adds 50 dp, rounded separately from the rows' height.
        assertEquals(Math.round(3 * 44 * dp) + Math.round(50 * dp), window.window!!.attributes.height)
        val many = SingleChoiceDialog(activity, (1..40).map { CheckableItem(StringValue("$it")) })
        many.show()
        // 40 rows of 44 dp would pass 70% of the screen height, so the window is capped at 0.7 ×
        // heightPixels, truncated to an Int.
        assertEquals((screenHeight * 0.7f).toInt(), ShadowDialog.getLatestDialog().window!!.attributes.height)
    }
}
