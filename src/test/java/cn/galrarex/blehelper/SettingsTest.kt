/*
 * Shared helpers used by all three test files, plus Robolectric tests of SettingActivity.
 * cacheConfig writes a JSON string where the app caches its remote config and reloads it; the
 * tests read the resulting AppConfigManager state through the version row, the policy URL and the
 * recommended apps. Switches write MMKV booleans at once. Number rows open a dialog with a single
 * EditText whose confirmed value goes to MMKV and to the row's text. reset clears the loaded
 * config so one test's config does not carry into the next.
 */
package cn.galrarex.blehelper

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.ui.WebViewActivity
import cn.galrarex.blehelper.ui.setting.SettingActivity
import cn.wandersnail.widget.textview.SwitchButton
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An upgrade entry for this app's channel ("vivo") and package; [extra] adds or overrides fields. */
internal fun upgradeEntry(versionCode: Int, extra: String = "") = """{"versionCode":$versionCode,"versionName":"2.0.0",
    "packageName":"cn.galrarex.blehelper","fileSize":2048,"publishTime":1700000000000,"newFeature":"修复问题"$extra}"""

/** Caches [json] under `app_config` and loads it as the app does at start. */
internal fun cacheConfig(json: String) {
    // The string is stored before loadConfig, which reads the cache; the idle then runs anything
    // loadConfig posted to the main thread.
    MMKV.defaultMMKV().encode("app_config", json)
    AppConfigManager.loadConfig()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Pre-order: the root, then each child's subtree in child order.
 */
internal fun viewTree(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewTree(g.getChildAt(it)) } } ?: emptyList())

/** The shown view whose text is [text] (looked for in the latest dialog first), clicked. */
internal fun clickText(text: String, root: View? = null) {
    // Views under root come before the dialog's views, so a matching text under root wins; a
    // dialog must already have been shown, or this throws.
    val all = (root?.let { viewTree(it) } ?: emptyList()) + viewTree(ShadowDialog.getLatestDialog().window!!.decorView)
    // isShown skips hidden views that carry the same text.
    all.first { it is TextView && it.text.toString() == text && it.isShown }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val kv get() = MMKV.defaultMMKV()

    @Before
    fun reset() {
        AppConfigManager.config = null
    }

    /**
     * Not idled after setup; the tests read the views straight away.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun text(a: SettingActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the number dialog of [row], types [input] and confirms it. */
    private fun enter(a: SettingActivity, row: Int, input: String) {
        a.findViewById<View>(row).performClick()
        // single() requires exactly one EditText in the dialog.
        val edit = viewTree(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>().single()
        edit.setText(input)
        clickText(a.getString(R.string.ok))
    }

    @Test
    fun settingsJob() {
        val a = open()
        // A click toggles the switch and saves the new value immediately.
        a.findViewById<SwitchButton>(R.id.sbExcludeNull).performClick()
        assertTrue(kv.decodeBool("exclude_null_name"))
        // With no config loaded, the row shows the installed version name.
        assertEquals("1.0.0", text(a, R.id.tvVersion))
        enter(a, R.id.itemLogCacheSize, "200")
        // The stored count is shown with the "条" suffix.
        assertEquals("200条", text(a, R.id.tvLogCacheSize))
        assertEquals(200, kv.decodeInt("log_cache_size"))
        a.findViewById<View>(R.id.itemPolicy).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // With no config, the policy row opens the default policy page in WebViewActivity, passing
        // the url and title as extras.
        assertEquals("https://www.site.example/about/ble/app-policy.html", web.getStringExtra("url"))
        assertEquals(a.getString(R.string.privacy_policy), web.getStringExtra("title"))
    }

    @Test
    fun switchesShowAndPersistStoredValues() {
        kv.encode("exclude_null_name", true)
        val a = open()
        val rssi = a.findViewById<SwitchButton>(R.id.sbOrderByRssi)
        assertTrue(a.findViewById<SwitchButton>(R.id.sbExcludeNull).isChecked)
        assertFalse(rssi.isChecked)
        rssi.performClick()
        assertTrue(kv.decodeBool("order_by_rssi"))
        // A fresh activity reads the saved value back.
        assertTrue(open().findViewById<SwitchButton>(R.id.sbOrderByRssi).isChecked)
    }

    @Test
    fun versionRowOffersUpgradeOnlyForThisChannelAndPackage() {
        // Neither entry applies: one belongs to another channel key, and the default one names
        // another package.
        cacheConfig("""{"upgradeInfo":{"huawei":${upgradeEntry(2)},"default":${upgradeEntry(2, ""","packageName":"com.other"""")}}}""")
        var a = open()
        assertEquals("1.0.0", text(a, R.id.tvVersion))
        // asked with nothing newer: the toast says so
        a.findViewById<View>(R.id.itemVersion).performClick()
        // With nothing newer, the version row shows a toast instead of a dialog.
        assertEquals(a.getString(R.string.current_version_new), ShadowToast.getTextOfLatestToast())

        cacheConfig("""{"upgradeInfo":{"vivo":${upgradeEntry(2)}}}""")
        a = open()
        val version = a.findViewById<TextView>(R.id.tvVersion)
        // An entry for this channel and package, with versionCode 2, changes the label and turns
        // it red.
        assertEquals("有新版本", version.text.toString())
        assertEquals(Color.parseColor("#F13F40"), version.currentTextColor)
        a.findViewById<View>(R.id.itemVersion).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.tvUpdate) != null)
    }

    @Test
    fun policyUrlFollowsTheChannel() {
        cacheConfig("""{"policyUrl":{"default":"https://d.example/p.html","vivo":"https://v.example/p.html"}}""")
        // The channel's own URL wins over the default one.
        assertEquals("https://v.example/p.html", AppConfigManager.getPolicyUrl())
        cacheConfig("""{"policyUrl":{"default":"https://d.example/p.html"}}""")
        // Without a channel entry, the default URL is used.
        assertEquals("https://d.example/p.html", AppConfigManager.getPolicyUrl())
    }

    @Test
    fun recommendedAppsOnlyWhenAdsMayShowAndListed() {
        val apps = """"recommendApps":[{"name":"A","descriptionCn":"应用A","packageName":"com.a","detailUrl":"https://a.example/"}]"""
        cacheConfig("{$apps}")
        var a = open()
        val list = a.findViewById<ListView>(R.id.lvAppRecommend)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvAppRecommend).visibility)
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("应用A", row.findViewById<TextView>(R.id.tvContent).text.toString())
        // An item click opens the app's detailUrl with ACTION_VIEW.
        list.performItemClick(row, 0, 0)
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("https://a.example/")).data, shadowOf(a).nextStartedActivity.data)

        // ads hidden for this channel's version, or no apps listed: header and list hidden
        for (json in listOf("""{$apps,"ad":{"showCtrl":{"vivo":{"minVer":2}}}}""", """{"recommendApps":[]}""")) {
            cacheConfig(json)
            a = open()
            assertEquals(View.GONE, a.findViewById<View>(R.id.tvAppRecommend).visibility)
            assertEquals(View.GONE, a.findViewById<View>(R.id.lvAppRecommend).visibility)
        }
    }

    @Test
    fun logCacheSizeDialog() {
        kv.encode("log_cache_size", 300)
        val a = open()
        assertEquals("300条", text(a, R.id.tvLogCacheSize))
        // digits only: typed letters and a minus sign do not get in
        a.findViewById<View>(R.id.itemLogCacheSize).performClick()
        val edit = viewTree(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>().single()
        edit.setSelection(edit.length())
        // The field keeps digits only: minus and A are dropped, and 7 is appended to "300", giving
        // "3007".
        for (key in intArrayOf(KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_7)) {
            edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        assertEquals("3007", edit.text.toString())
        clickText(a.getString(R.string.cancel))
        // Cancel saves nothing.
        assertEquals(300, kv.decodeInt("log_cache_size"))

        // Confirming an empty field changes neither the row nor the stored value.
        enter(a, R.id.itemLogCacheSize, "")
        assertEquals("300条", text(a, R.id.tvLogCacheSize))
        assertEquals(300, kv.decodeInt("log_cache_size"))

        // 5,000,000 or more: saved only after the warning's button
        enter(a, R.id.itemLogCacheSize, "5000000")
        val warning: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        assertEquals(300, kv.decodeInt("log_cache_size"))
        clickText(a.getString(R.string.got_it))
        assertFalse(warning.isShowing)
        assertEquals(5000000, kv.decodeInt("log_cache_size"))
        assertEquals("5000000条", text(a, R.id.tvLogCacheSize))
    }

    @Test
    fun writeHistorySizeDialog() {
        val a = open()
        assertEquals("15", text(a, R.id.tvWriteHistory))
        enter(a, R.id.itemWriteHistory, "")
        assertEquals("15", text(a, R.id.tvWriteHistory))
        // Decoding with a default of -1 returns -1, which shows nothing was stored; the "15" is a
        // built-in default.
        assertEquals(-1, kv.decodeInt("write_history_records_size", -1))
        enter(a, R.id.itemWriteHistory, "30")
        assertEquals("30", text(a, R.id.tvWriteHistory))
        assertEquals(30, kv.decodeInt("write_history_records_size"))
        // The saved 30 is shown again when the activity is reopened.
        assertEquals("30", text(open(), R.id.tvWriteHistory))
    }
}
