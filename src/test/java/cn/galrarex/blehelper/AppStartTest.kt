/*
 * Robolectric tests of the start path: application creation, the privacy dialog, permission
 * requests, the splash ad and MainActivity, plus WebViewActivity's back handling. Each test begins
 * with AppConfigManager.config cleared. Some call app.onCreate again to act as a later start that
 * reads values already in MMKV. The main looper moves only when idle advances it, so the test
 * decides when delayed steps such as the 500 ms dialog and the splash countdown run. Started
 * activities are only read from the shadow queue; they run only when a test builds them.
 */
package cn.galrarex.blehelper

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.ui.WebViewActivity
import cn.galrarex.blehelper.ui.main.MainActivity
import cn.galrarex.blehelper.ui.splash.SplashActivity
import cn.galrarex.blehelper.ui.splash.SplashAdActivity
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.util.Logger
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** App start, privacy policy, permissions, splash ad, web page. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun setUp() {
        AppConfigManager.config = null
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Launches the manifest's launcher activity. */
    private fun launch(): ActivityController<SplashActivity> {
        // Going through the launcher intent checks that the manifest points at the class the cast
        // assumes.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<SplashActivity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Only a latest dialog that is still showing counts, so a dismissed dialog reads as null.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Depth-first search for the first TextView whose text matches exactly, used to find dialog
     * buttons by their string.
     */
    private fun View.withText(s: String): View? = when {
        this is TextView && text.toString() == s -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(s) }
        else -> null
    }

    private fun clickInDialog(text: Int) = dialog()!!.window!!.decorView.withText(app.getString(text))!!.performClick()

    /** Answers the last permission request as the system does, refusing [refused]. */
    private fun answer(activity: Activity, vararg refused: String) {
        // Grants the accepted permissions in the shadow app before delivering the result, so later
        // permission checks agree with the callback.
        val req = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*req.requestedPermissions.filter { it !in refused }.toTypedArray())
        val results = req.requestedPermissions.map { if (it in refused) PERMISSION_DENIED else PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results.toIntArray())
    }

    /** Class names of the activities started since the last call. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component != null }.toList()

    private fun startedNames() = started().map { it.component!!.className }

    /**
     * Counts init lines logged under the Umeng tag, which show that the analytics setup ran.
     */
    private fun umengInits() = ShadowLog.getLogsForTag("Umeng").count { it.msg.startsWith("UMConfigure.init") }

    private fun pressBack(target: (KeyEvent) -> Boolean) {
        // Down then up, like a real key press, since back handling may react to either one.
        target(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        target(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun appStart_setsUpTheAppAndUmengOnlyAfterThePolicy() {
        // On the first start EasyBLE is ready, but without consent there is neither analytics init
        // nor an ad provider.
        assertTrue(EasyBLE.getInstance().isInitialized)
        assertEquals(app, MyApplication.getInstance())
        assertEquals(0, umengInits())
        assertNull(app.adProvider)
        // a later start, once the policy was accepted
        mmkv.encode("privacy_policy_shown", true)
        app.onCreate()
        assertEquals(1, umengInits())
        assertNotNull(app.adProvider)
    }

    @Test
    fun appStart_logLevelFollowsDebugBuildAndCountdown() {
        // each call is a new start of the app reading the stored count
        fun startLogs(): Boolean {
            // Print level 0 and a cleared log mean only this start's lines are checked.
            Logger.setPrintLevel(0)
            ShadowLog.clear()
            app.onCreate()
            return ShadowLog.getLogsForTag("MyApplication").any { it.msg.startsWith("sign = ") }
        }
        // Clearing FLAG_DEBUGGABLE makes the build look like a release build.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        assertFalse(startLogs())
        // A count of 2 enables logs for two starts: 2 drops to 1, then 1 removes the key so the
        // default -1 comes back, and after that logging is off.
        mmkv.encode("log_enable_count", 2)
        assertTrue(startLogs())
        assertEquals(1, mmkv.decodeInt("log_enable_count"))
        assertTrue(startLogs())
        assertEquals(-1, mmkv.decodeInt("log_enable_count", -1))
        assertFalse(startLogs())
        // A debuggable build logs whatever the count.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertTrue(startLogs())
    }

    @Test
    fun firstLaunch_agreeGrantSplashAdThenMain() {
        val splash = launch()
        // The privacy dialog is posted 500 ms after launch: absent at 499 ms, present at 500 ms.
        idle(499)
        assertNull(dialog())
        idle(1)
        dialog()!!.findViewById<View>(R.id.btnAgree).performClick()
        assertNull(dialog())
        assertTrue(mmkv.decodeBool("privacy_policy_shown"))
        // Agreeing asks for permissions, runs the analytics init and creates the ad provider
        // straight away.
        assertTrue(ACCESS_FINE_LOCATION in shadowOf(splash.get()).lastRequestedPermission.requestedPermissions)
        assertEquals(1, umengInits())
        assertNotNull(app.adProvider)
        answer(splash.get())
        // With all permissions granted, 100 ms later the splash ad has put a view into the
        // container and nothing has started yet.
        idle(100)
        val container = splash.get().findViewById<FrameLayout>(R.id.container)
        assertTrue(container.childCount > 0)
        assertEquals(listOf<String>(), startedNames())
        // The splash ends about 3 s later; it starts MainActivity and finishes itself.
        idle(3000)
        assertEquals(listOf(MainActivity::class.java.name), startedNames())
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun firstLaunch_backAndHomeDoNothing_refuseFinishesWithoutMain() {
        val splash = launch()
        idle(500)
        val dlg = dialog()!!
        pressBack(dlg::dispatchKeyEvent)
        pressBack(splash.get()::dispatchKeyEvent)
        // onKeyDown returns true for HOME, so the key is consumed while the dialog is up.
        assertTrue(splash.get().onKeyDown(KeyEvent.KEYCODE_HOME, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)))
        assertTrue(dlg.isShowing)
        assertFalse(splash.get().isFinishing)
        // Refusing finishes the activity without asking for permissions, starting anything or
        // storing consent.
        dlg.findViewById<View>(R.id.btnRefuse).performClick()
        assertTrue(splash.get().isFinishing)
        idle(5000)
        assertEquals(listOf<String>(), startedNames())
        assertNull(shadowOf(splash.get()).lastRequestedPermission)
        assertFalse(mmkv.decodeBool("privacy_policy_shown"))
    }

    @Test
    fun permissions_refusedAskAgainOrCancel_secondLaunchSkipsPolicyAndPhoneState() {
        // With the policy agreed earlier there is no dialog, and the first request includes phone
        // state.
        mmkv.encode("privacy_policy_shown", true)
        val splash = launch()
        idle(1000)
        assertNull(dialog())
        val first = shadowOf(splash.get()).lastRequestedPermission.requestedPermissions
        assertTrue(ACCESS_FINE_LOCATION in first && READ_PHONE_STATE in first)
        // Refusing both brings up a dialog whose request button asks again for exactly the two
        // refused permissions.
        answer(splash.get(), ACCESS_FINE_LOCATION, READ_PHONE_STATE)
        clickInDialog(R.string.request_permission)
        assertEquals(listOf(ACCESS_FINE_LOCATION, READ_PHONE_STATE), shadowOf(splash.get()).lastRequestedPermission.requestedPermissions.toList())
        answer(splash.get(), ACCESS_FINE_LOCATION, READ_PHONE_STATE)
        assertEquals(listOf<String>(), startedNames())
        // Cancel after the second refusal stores the phone-state denial and moves on.
        clickInDialog(R.string.cancel)
        // no ad provider: MainActivity at once
        assertEquals(listOf(MainActivity::class.java.name), startedNames())
        assertTrue(splash.get().isFinishing)
        assertTrue(mmkv.decodeBool("deny_read_phone_state_permission"))
        val next = launch()
        // The stored denial keeps phone state out of the next launch's request.
        assertFalse(READ_PHONE_STATE in shadowOf(next.get()).lastRequestedPermission.requestedPermissions)
    }

    /** Instrumented so that their System.currentTimeMillis() follows Robolectric's clock, from an epoch time as on a device. */
    @Test
    @Config(instrumentedPackages = ["cn.galrarex.blehelper.MyApplication", "cn.wandersnail.router.ad.ShowHistory", "cn.wandersnail.router.ad.SplashAd"])
    fun splashAd_showsOnReturnAfterMoreThanTwoMinutesInBackground() {
        // The instrumented classes read this clock, and idle moves it forward together with the
        // looper.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000)
        val splash = launch()
        idle(500)
        dialog()!!.findViewById<View>(R.id.btnAgree).performClick()
        answer(splash.get())
        // 3.1 s covers the splash countdown, and the only intent started is for MainActivity.
        idle(3100)
        val main = Robolectric.buildActivity(MainActivity::class.java, started().single()).setup()
        // the finished splash screen goes away as the system would take it down
        splash.pause().stop().destroy()
        main.pause().stop()
        // One minute in the background is under the two-minute threshold, so no splash ad is
        // started on return.
        idle(60_000)
        main.restart()
        assertFalse(SplashAdActivity::class.java.name in startedNames())
        main.pause().stop()
        // Five minutes is over the threshold, so returning starts SplashAdActivity.
        idle(5 * 60_000)
        main.restart()
        val intent = started().first { it.component!!.className == SplashAdActivity::class.java.name }
        val ad = Robolectric.buildActivity(SplashAdActivity::class.java, intent).setup()
        idle(100)
        // The ad fills the container, stays up while it shows and finishes after about 3 s.
        assertTrue(ad.get().findViewById<FrameLayout>(R.id.container).childCount > 0)
        assertFalse(ad.get().isFinishing)
        idle(3000)
        assertTrue(ad.get().isFinishing)
    }

    @Test
    fun webPage_policyLinkOpensItWithTitle() {
        launch()
        idle(500)
        dialog()!!.findViewById<View>(R.id.tvPolicy).performClick()
        // The policy link starts WebViewActivity with the policy URL in the url extra.
        val intent = started().single()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(AppConfigManager.getPolicyUrl(), intent.getStringExtra("url"))
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The page loads that URL, and the toolbar shows the privacy-policy title.
        assertEquals(AppConfigManager.getPolicyUrl(), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(app.getString(R.string.privacy_policy), web.findViewById<Toolbar>(R.id.toolbar).title)
        pressBack(web::dispatchKeyEvent)
        assertTrue(web.isFinishing)
    }

    @Test
    fun webPage_backWalksHistoryThenReloadsFirstUrlThenCloses_noUrlFinishes() {
        // the extras the app puts (privacy dialog, settings)
        val first = AppConfigManager.getPolicyUrl()
        val second = "https://www.site.example/b.html"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("title", app.getString(R.string.privacy_policy)).putExtra("url", first)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(view)
        // Seeds the shadow history with the first page, so back has somewhere to go.
        shadow.pushEntryToHistory(first)
        // the user follows a link: the client lets the WebView load it
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(second)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // false means the client does not take over the link, so the WebView loads it itself.
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(view, request))
        view.loadUrl(second)
        shadow.pushEntryToHistory(second)
        // The first back steps back in the WebView history.
        pressBack(web::dispatchKeyEvent)
        assertEquals(1, shadow.goBackInvocations)
        // The second back loads the first URL again instead of closing the page.
        pressBack(web::dispatchKeyEvent)
        assertEquals(first, shadow.lastLoadedUrl)
        assertFalse(web.isFinishing)
        // Only the third back closes the page.
        pressBack(web::dispatchKeyEvent)
        assertTrue(web.isFinishing)

        // Without a url extra the activity finishes during create, and destroy releases the
        // controller.
        val none = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)).create()
        assertTrue(none.get().isFinishing)
        none.destroy()
    }
}
