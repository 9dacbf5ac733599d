/*
 * Tests for the cached remote config and the in-app upgrade, using a MockWebServer. offer caches a
 * config whose upgrade entry points apkUrl at the server, and serve queues the APK body. An
 * activity shows the dialog that contains tvUpdate; pressing update downloads on OkHttp's threads
 * while waitFor keeps idling the main looper. A finished file with a matching MD5 is handed to the
 * package installer through a content URI. setUp resets the config, allows installs, starts the
 * server, removes any leftover APK and clears FileProvider's cache; tearDown stops the server.
 */
package cn.galrarex.blehelper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.ui.main.MainActivity
import cn.galrarex.blehelper.ui.setting.SettingActivity
import cn.wandersnail.widget.NumberProgressBar
import androidx.core.content.FileProvider
import com.tencent.mmkv.MMKV
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog

/** The cached remote config and the upgrade prompt / download / install. */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val server = MockWebServer()
    /**
     * 40,000 bytes in a repeating 0 to 250 pattern; the dialog's size comes from the entry's
     * fileSize, not from this body.
     */
    private val apk = ByteArray(40000) { (it % 251).toByte() }
    /**
     * Lowercase hex, 32 characters, in the same form as the apkMd5 field.
     */
    private val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * The name follows versionName 2.0.0, and the tests expect the download at this path.
     */
    private val file get() = File(app.externalCacheDir, "app-2.0.0.apk")

    @Before
    fun setUp() {
        AppConfigManager.config = null
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        server.start()
        // A file left in place would count as already downloaded, as md5DecidesTheInstall shows.
        file.delete()
        // FileProvider keeps its roots in a static cache: each Robolectric test has a new cache dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = server.shutdown()

    /** A config offering version 2 with the APK on the local server (with [md5sum]), plus [extra] fields. */
    private fun offer(md5sum: String = md5, extra: String = "") = cacheConfig("""{"upgradeInfo":{"vivo":${upgradeEntry(2,
        ""","apkUrl":"${server.url("/app-2.0.0.apk")}","apkMd5":"$md5sum"""")}}$extra}""")

    /**
     * Throttled at 4000 bytes per 200 ms, the 40,000 bytes take about 2 s, long enough to cancel
     * midway.
     */
    private fun serve(throttle: Boolean = false) = server.enqueue(MockResponse().setBody(Buffer().write(apk))
        .apply { if (throttle) throttleBody(4000, 200, TimeUnit.MILLISECONDS) })

    /** Idles the main looper until [done] holds (the download runs on OkHttp's threads). */
    private fun waitFor(done: () -> Boolean) {
        val start = System.currentTimeMillis()
        // Polls for up to 10 s; the final idle and assert fail the test on a timeout.
        while (!done() && System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done())
    }

    private fun upgradeDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvUpdate) != null }

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun openSettings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /** The package installer's start: a view of the APK through the app's file provider. */
    private fun assertInstalls(a: Activity) {
        // Pops the intent, so a second install start would need another call.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertTrue(intent.data.toString().endsWith("app-2.0.0.apk"))
    }

    @Test
    fun upgradeJob() {
        offer()
        serve()
        val a = openMain()
        val d = upgradeDialog()!!
        fun text(id: Int) = d.findViewById<TextView>(id).text.toString()
        assertEquals("版本：2.0.0", text(R.id.tvVersion))
        // fileSize 2048 bytes gives "2KB".
        assertEquals("包大小：2KB", text(R.id.tvSize))
        // Formatted with the default time zone, the same way as the dialog.
        assertEquals("发布时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000000000L), text(R.id.tvTime))
        assertEquals("修复问题", text(R.id.tvFeature))
        clickText(a.getString(R.string.update_now), d.window!!.decorView)
        // The dialog closes when the download ends, and the bar is left at 100.
        waitFor { !d.isShowing }
        assertEquals(100, d.findViewById<NumberProgressBar>(R.id.progressBar).progress)
        // The file and the install start may come after the dialog closes, so the test waits
        // again.
        waitFor { file.exists() && shadowOf(a).peekNextStartedActivity() != null }
        assertInstalls(a)
    }

    @Test
    fun promptAtStartAtMostOnceADayUnlessForced() {
        openMain()
        assertNull("no newer version, no prompt", upgradeDialog())
        // Nothing is recorded when no prompt was shown.
        assertEquals(0L, MMKV.defaultMMKV().decodeLong("last_update_prompt_time"))
        offer()
        openMain()
        val first = upgradeDialog()!!
        // The first showing records today, so a reopen the same day shows nothing.
        first.dismiss()
        openMain()
        assertNull("shown once today", upgradeDialog())
        // Going back exactly 24 hours makes the prompt due again.
        MMKV.defaultMMKV().encode("last_update_prompt_time", System.currentTimeMillis() - 24 * 3600 * 1000L)
        openMain()
        upgradeDialog()!!.dismiss()
        // below minVersion: shown again today, with no cancel and not cancelable
        offer(extra = ""","minVersion":2""")
        openMain()
        val forced = upgradeDialog()!!
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tvCancel).visibility)
        assertFalse(shadowOf(forced).isCancelable)
    }

    @Test
    fun md5DecidesTheInstall() {
        // An MD5 that does not match the served bytes.
        offer(md5sum = "0123456789abcdef0123456789abcdef")
        serve()
        var a: Activity = openSettings()
        a.findViewById<View>(R.id.itemVersion).performClick()
        clickText(a.getString(R.string.update_now))
        // One request was made, the mismatched file was deleted, and the dialog closed.
        waitFor { server.requestCount == 1 && !file.exists() && upgradeDialog() == null }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("wrong MD5 installs nothing", shadowOf(a).nextStartedActivity)

        // a file already downloaded with the right MD5 installs at once, with no download
        file.writeBytes(apk)
        offer()
        a = openSettings()
        a.findViewById<View>(R.id.itemVersion).performClick()
        clickText(a.getString(R.string.update_now))
        assertInstalls(a)
        // Still 1, from the first part: no second download was made.
        assertEquals(1, server.requestCount)
        assertTrue(file.exists())
    }

    @Test
    fun cancelStopsTheDownload() {
        offer()
        serve(throttle = true)
        val a = openSettings()
        a.findViewById<View>(R.id.itemVersion).performClick()
        val d = upgradeDialog()!!
        clickText(a.getString(R.string.update_now))
        val bar = d.findViewById<NumberProgressBar>(R.id.progressBar)
        // Waits for a partial progress so the cancel lands mid-download.
        waitFor { bar.progress in 1..99 }
        clickText(a.getString(R.string.cancel))
        assertFalse(d.isShowing)
        waitFor { !file.exists() }
        // The extra sleep and idle give a late download callback the chance to write a file or
        // start an install, which the asserts then rule out.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(file.exists())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun installWaitsForTheUnknownSourcesPermission() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        file.writeBytes(apk)
        offer()
        val a = openSettings()
        a.findViewById<View>(R.id.itemVersion).performClick()
        clickText(a.getString(R.string.update_now))
        // Without install permission, the settings screen is started for a result instead of the
        // installer.
        val ask = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Once the permission is granted, the OK result reaches the activity, which then starts
        // the install.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null)
        assertInstalls(a)
    }

    @Test
    fun cachedConfigAppliedAtStartAndKeptWhenEveryUrlFails() {
        app.privacyPolicyShown = true
        val json = """{"minVersion":2,"policyUrl":{"vivo":"https://v.example/p"},
            "ad":{"config":{"availableAccounts":"1"},"accounts":[{"id":1,"platform":"bytedance","codes":[]}]}}"""
        cacheConfig(json)
        assertEquals(2, AppConfigManager.config!!.minVersion)
        // minVersion 2 is above the installed version, so the update is forced.
        assertTrue(AppConfigManager.isForceUpdate())
        assertEquals("https://v.example/p", AppConfigManager.getPolicyUrl())
        // The ad config names account 1 as available, and it is listed.
        assertNotNull(app.adProvider)
        // the fetch from the (unreachable) config URLs ends; the app keeps running on the cache
        app.executor.shutdown()
        assertTrue(app.executor.awaitTermination(30, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(json, MMKV.defaultMMKV().decodeString("app_config"))
        assertEquals(2, AppConfigManager.config!!.minVersion)
    }

    @Test
    fun mirrorAnsweringWithNoJsonObjectIsSkippedForTheNext() {
        @Suppress("UNCHECKED_CAST")
        val urls = AppConfigManager::class.java.getDeclaredField("configUrls").apply { isAccessible = true }.get(null) as MutableList<String>
        val given = urls.toList()
        urls[0] = server.url("/a").toString()
        urls[1] = server.url("/b").toString()
        // The first URL answers with HTML, which is skipped; the JSON from the second URL is what
        // gets cached.
        server.enqueue(MockResponse().setBody("<html>busy</html>"))
        server.enqueue(MockResponse().setBody("""{"minVersion":3}"""))
        try {
            AppConfigManager.loadConfig()
            app.executor.shutdown()
            assertTrue(app.executor.awaitTermination(30, TimeUnit.SECONDS))
        } finally {
            given.forEachIndexed { i, url -> urls[i] = url }
        }
        assertTrue(MMKV.defaultMMKV().decodeString("app_config")!!.startsWith("""{"minVersion":3"""))
    }

    @Test
    fun brokenCachedConfigIsDroppedAndTheBundledAdConfigUsed() {
        app.privacyPolicyShown = true
        // Truncated JSON is removed from the cache and leaves no config, so there is no forced
        // update.
        cacheConfig("""{"minVersion":2,"ad":""")
        assertNull(MMKV.defaultMMKV().decodeString("app_config"))
        assertNull(AppConfigManager.config)
        assertFalse(AppConfigManager.isForceUpdate())
        assertNotNull("ad provider from the bundled ad config", app.adProvider)
    }

    @Test
    fun adVisibilityByChannelAndVersionRange() {
        fun visible(showCtrl: String, accounts: String = "1") =
            cacheConfig("""{"ad":{"config":{"availableAccounts":"$accounts"},"showCtrl":$showCtrl}}""").let { app.canAdShow() }
        // The channel's own range 1..1 includes the installed version code and wins over the
        // default rule's minVer 5.
        assertTrue(visible("""{"vivo":{"minVer":1,"maxVer":1},"default":{"minVer":5}}"""))
        // minVer 2 excludes the installed version 1.
        assertFalse(visible("""{"vivo":{"minVer":2}}"""))
        // With no channel entry, the default range 0..0 applies and excludes version 1.
        assertFalse(visible("""{"default":{"minVer":0,"maxVer":0}}"""))
        // A rule for another channel key leaves this channel unrestricted.
        assertTrue(visible("""{"huawei":{"minVer":2}}"""))
        assertFalse("no account available", visible("{}", accounts = ""))
    }
}
