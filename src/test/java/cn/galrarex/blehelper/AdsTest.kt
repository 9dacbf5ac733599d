package cn.galrarex.blehelper

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.ui.dialog.LoadingDialog
import cn.galrarex.blehelper.ui.main.MainActivity
import cn.galrarex.blehelper.ui.setting.SettingActivity
import cn.galrarex.blehelper.ui.splash.SplashAdActivity
import cn.wandersnail.router.ad.AdData
import cn.wandersnail.router.ad.AdProvider
import cn.wandersnail.router.ad.NativeAd
import cn.wandersnail.router.ad.RewardVideoAd
import cn.wandersnail.router.ad.ShowHistory
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Ads through AdProvider, the platform adapters and the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = MyApplication.getInstance()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * These are the five type keys that everyAdTypeLoadsAndShowsThroughEachAdapter checks in
     * ShowHistory.
     */
    private val types = listOf("banner", "instl", "native", "reward_video", "splash")

    @Before
    fun reset() {
        // Drops any config an earlier test loaded, so it cannot affect this one.
        AppConfigManager.config = null
    }

    /** Ad data as the app parses it (Gson), from the bundled file unless [json] is given. */
    private fun adData(accounts: String, ratio: String? = null, json: String? = null): AdData =
        MyApplication.gson.fromJson(json ?: app.assets.open("ad_config.json").reader().readText(), AdData::class.java)
            .apply { config!!.availableAccounts = accounts; config!!.adPlatformRatio = ratio }

    /**
     * app is passed twice. The adControl test shows that its canAdShow answer gates every create
     * call.
     */
    private fun provider(data: AdData) = AdProvider(app, app, data, AppUtils.getChannel(), false)

    /**
     * A set-up SettingActivity supplies only an Activity and a content view for the ads.
     */
    private fun host(): Activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /** Platform of an ad object: 1 ByteDance, 2 Tencent, 3 Kuaishou (as the bundled accounts). */
    private fun platform(ad: Any?) = when (ad?.javaClass?.`package`?.name) {
        "ads.bytedance" -> 1; "com.github.ad.tencent" -> 2; "cn.wandersnail.ad.kuaishou" -> 3; else -> 0
    }

    @Test
    fun mainScreenShowsNativeAdAndInterstitialAfterDeviceScreenAtMostOncePer40Min() {
        // Consent, permissions, an enabled adapter and one scan result give the device list a row
        // to click.
        app.onPrivacyAgreed()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice("AA:00:00:00:00:01"), null, -60, 0))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Half a second lets the scan result arrive and the native ad fill frameLayout.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(1, main.findViewById<ViewGroup>(R.id.frameLayout).childCount)
        // Any of the three platforms may serve the native ad, so only some display time has to be
        // set.
        assertTrue((1..3).any { ShowHistory.getDisplayTime(it, "native") > 0 })
        val row = { main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0) }
        fun openAndLeaveDevice() {
            row().performClick()
            // This event marks the return from the device screen, and the main screen runs its
            // interstitial check on it.
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED")
            looper.idleFor(Duration.ofMillis(500))
        }
        openAndLeaveDevice()
        // The MMKV key where the main screen stores when it last showed the interstitial.
        val key = "last_file_main_inst_ad_showing_millis"
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing && MMKV.defaultMMKV().decodeLong(key) > 0)
        first.dismiss()
        looper.idle()
        openAndLeaveDevice()
        // Within 40 minutes no new dialog is created, so the latest dialog is still the dismissed
        // first one.
        assertTrue(ShadowDialog.getLatestDialog() === first && !first.isShowing)
        // Moving the stored time back 41 minutes puts the next return past the 40-minute gap, so a
        // new dialog must appear.
        MMKV.defaultMMKV().encode(key, MMKV.defaultMMKV().decodeLong(key) - 41 * 60_000)
        openAndLeaveDevice()
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun everyAdTypeLoadsAndShowsThroughEachAdapter() {
        val act = host()
        val content = act.findViewById<ViewGroup>(android.R.id.content)
        // Each pass lists one account id only, so every ad must come from that platform's adapter.
        for (id in 1..3) {
            val p = provider(adData("$id"))
            // Each ad that needs a container gets its own fresh FrameLayout, added to the content
            // view.
            val box = { FrameLayout(act).also { content.addView(it) } }
            val banner = p.createBannerAd(act, box(), false)
            // Only platform 3's account lacks a banner code, so only its banner is null and only
            // its banner is expected to stay unstamped.
            assertEquals(id == 3, banner == null)
            banner?.load()
            p.createInstlAd(act, false)!!.show(false, true)
            val native = p.createNativeAd(act, 600, false)!!
            val nativeBox = box()
            native.listener = object : NativeAd.Listener {
                override fun onLoad(list: List<NativeAd.Ad>) {}
                override fun onFail() {}
                // Shows the ad into its own box as soon as the adapter reports a cached view.
                override fun onCached(adView: View) = native.show(nativeBox, adView)
                override fun onShow(adView: View) {}
            }
            native.load()
            var rewarded = false
            p.createRewardVideoAd(act, LoadingDialog(act), false, object : RewardVideoAd.Callback {
                override fun onLoadFail(ad: RewardVideoAd) {}
                override fun onFinish(ad: RewardVideoAd) { rewarded = true }
                override fun onAbort(ad: RewardVideoAd) {}
            })!!.loadAd(true)
            // loadAd(true) must have put up the LoadingDialog, the one with tvMsg, before anything
            // idles.
            val loading = ShadowDialog.getLatestDialog()
            assertTrue("loading dialog of platform $id", loading.isShowing && loading.findViewById<View>(R.id.tvMsg) != null)
            var splashEnded = false
            p.createSplashAd(act, box(), 1000, false)!!.show { splashEnded = true }
            looper.idleFor(Duration.ofSeconds(4))
            assertTrue(rewarded && splashEnded && !loading.isShowing)
            for (type in types) {
                // Every type must have stamped a display time, except platform 3's banner.
                assertEquals("$type of platform $id", type != "banner" || id != 3, ShowHistory.getDisplayTime(id, type) > 0)
            }
        }
    }

    @Test
    fun platformsComeFromAvailableAccountsWithOneByteDanceAccountAndWeightedTencentAccounts() {
        val act = host()
        val box = FrameLayout(act)
        // Platforms 1 and 2 have two accounts each, and each account has one code type, so the
        // type an account serves shows which account was picked. Account 2 has weight 3 and
        // account 5 has none.
        val json = """{"config":{},"accounts":[
            {"id":1,"platform":"bytedance","codes":[{"type":"banner","renderType":0,"codeId":"b1"}]},
            {"id":4,"platform":"bytedance","codes":[{"type":"native","renderType":0,"codeId":"b4"}]},
            {"id":2,"platform":"tencent","weight":3,"codes":[{"type":"splash","renderType":0,"codeId":"t2"}]},
            {"id":5,"platform":"tencent","codes":[{"type":"instl","renderType":0,"codeId":"t5"}]},
            {"id":3,"platform":"kuaishou","codes":[{"type":"reward_video","renderType":0,"codeId":"3"}]}]}"""
        val loading = LoadingDialog(act)
        var tencent2 = 0
        // A new provider each round redraws the accounts. 300 rounds keep the 0.75 estimate inside
        // ±0.1.
        repeat(300) {
            val p = provider(adData("4,1,2,5", json = json))
            // one ByteDance account only, the one listed first; Kuaishou's account is not listed
            assertEquals(1, platform(p.createNativeAd(act, 600, true)))
            assertNull(p.createBannerAd(act, box, true))
            assertNull(p.createRewardVideoAd(act, loading, true, noCallback))
            // one Tencent account, drawn by account weight 3:1
            val splash = p.createSplashAd(act, box, 100, true) != null
            // Each provider has exactly one of splash (account 2) and instl (account 5), so
            // counting splashes counts draws of account 2.
            assertTrue(splash != (p.createInstlAd(act, true) != null))
            if (splash) tencent2++
        }
        // 3 / (3 + 1) = 0.75, so account 5 with no weight field has to weigh 1.
        assertEquals(0.75, tencent2 / 300.0, 0.1)
        // spaces after the commas are allowed, and an entry that is no number is skipped
        val spaced = provider(adData("x, 1, 2"))
        // 60 draws must reach both platforms; "x" must neither throw nor add a platform.
        assertEquals(setOf(1, 2), List(60) { platform(spaced.createInstlAd(act, true)) }.toSet())
    }

    /** A reward video that cannot load tells its caller at once; a banner that loads after a failure no longer reports one. */
    @Test
    fun failedLoadsReachTheCallerAndALaterBannerLoadClearsTheFailure() {
        val act = host()
        // Finds a code in the parsed data so its codeId can be changed before the provider uses
        // it.
        fun code(data: AdData, id: Int, type: String) = data.accounts!!.first { it.id == id }.codes!!.first { it.type == type }
        // An empty code id on platform 1 and a non-numeric one on platform 3 must each make the
        // reward video fail.
        for ((id, badCode) in listOf(1 to "", 3 to "x")) {
            val data = adData("$id").apply { code(this, id, "reward_video").codeId = badCode }
            var failed = 0
            provider(data).createRewardVideoAd(act, LoadingDialog(act), true, object : RewardVideoAd.Callback {
                override fun onLoadFail(ad: RewardVideoAd) { failed++ }
                override fun onFinish(ad: RewardVideoAd) {}
                override fun onAbort(ad: RewardVideoAd) {}
            })!!.loadAd(true)
            // One idle runs the failure path. There must be exactly one onLoadFail call, and the
            // loading dialog must be closed.
            looper.idle()
            assertEquals("platform $id", 1, failed)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        // The same platform 2 banner object first loads with an empty code, then again after the
        // code is edited.
        val data = adData("2").apply { code(this, 2, "banner").codeId = "" }
        val banner = provider(data).createBannerAd(act, FrameLayout(act), true)!!
        banner.load()
        looper.idle()
        assertTrue(banner.isLoadFailed())
        code(data, 2, "banner").codeId = "2000000000000004"
        // The second load, with a non-empty code id, must reset isLoadFailed to false.
        banner.load()
        looper.idle()
        assertFalse(banner.isLoadFailed())
    }

    @Test
    fun ratioWeightsPlatformsMalformedRatioWeighsEachOneZeroWeightServesNothing() {
        val act = host()
        // Draws 3000 interstitials from one provider and returns each platform's share; slot 0
        // collects null ads.
        fun shares(ratio: String): List<Double> {
            val p = provider(adData("1,2,3", ratio))
            val counts = IntArray(4)
            repeat(3000) { counts[platform(p.createInstlAd(act, true))]++ }
            return (1..3).map { counts[it] / 3000.0 }
        }
        // 3:2:1 sums to 6, so the expected shares are 3/6, 2/6 and 1/6, each within 0.05.
        shares("3:2:1").zip(listOf(0.5, 0.333, 0.167)).forEach { (got, want) -> assertEquals(want, got, 0.05) }
        // A missing number, a letter or full-width commas make the ratio unusable, and each
        // platform then gets an equal third.
        for (bad in listOf("3:2:", "3::1", "a:2:1", "3，2，1")) {
            shares(bad).forEach { assertEquals(bad, 0.333, it, 0.05) }
        }
        // ByteDance switched off by weight 0: Kuaishou has no banner, so no banner at all
        assertNull(provider(adData("1,3", "0:1:1")).createBannerAd(act, FrameLayout(act), true))
    }

    @Test
    fun typeServedOnlyByPlatformWithItsCodeAndNotAgainBeforeItsIntervalUnlessForced() {
        val act = host()
        val box = FrameLayout(act)
        val p = provider(adData("1,2,3").apply { config!!.nativeInterval = 10_000 })
        // Kuaishou's account has no banner code
        repeat(60) { assertTrue(platform(p.createBannerAd(act, box, false)) in 1..2) }
        val now = System.currentTimeMillis()
        // A banner just stamped for platform 1 rules platform 1 out, so platform 2 must win all 30
        // draws.
        ShowHistory.setDisplayTime(1, "banner", now)
        repeat(30) { assertEquals(2, platform(p.createBannerAd(act, box, false))) }
        // default banner interval 3 min, native 10 s from the config
        ShowHistory.setDisplayTime(2, "banner", now - 170_000)
        (1..3).forEach { ShowHistory.setDisplayTime(it, "native", now - 9_000) }
        // Platform 2's banner was shown 170 s ago, inside 180 s, and every native was shown 9 s
        // ago, inside 10 s, so both requests are refused.
        assertNull(p.createBannerAd(act, box, false))
        assertNull(p.createNativeAd(act, 600, false))
        // Passing true skips the interval check, so a native ad comes back despite the refusal
        // above.
        assertNotNull(p.createNativeAd(act, 600, true))
        // 190 s and 11 s are past their limits, so exactly these platforms qualify again.
        ShowHistory.setDisplayTime(2, "banner", now - 190_000)
        ShowHistory.setDisplayTime(3, "native", now - 11_000)
        assertEquals(2, platform(p.createBannerAd(act, box, false)))
        assertEquals(3, platform(p.createNativeAd(act, 600, false)))
    }

    @Test
    fun adControlFromServerCacheYoungerThanOneHourElseFromConfigAndNoAdAtAllWhenFalse() {
        // Stores a cached server answer of canShow false, ageMillis old, and restarts the app so
        // it reads the cache.
        fun startWithCachedAnswer(ageMillis: Long) {
            MMKV.defaultMMKV().encode("last_ad_control_info", """{"canShow":false,"time":${System.currentTimeMillis() - ageMillis}}""")
            app.onCreate()
        }
        // 3,700,000 ms is just over an hour, so the cache is ignored and the config allows ads.
        startWithCachedAnswer(3_700_000)
        assertTrue(app.canAdShow())
        // 3,500,000 ms is under an hour, so the cached false is used.
        startWithCachedAnswer(3_500_000)
        assertFalse(app.canAdShow())
        val act = host()
        val box = FrameLayout(act)
        val p = provider(adData("1,2,3"))
        // The elvis chain is null only if all five create calls return null, even with true
        // passed.
        assertNull(p.createBannerAd(act, box, true) ?: p.createInstlAd(act, true) ?: p.createNativeAd(act, 600, true)
            ?: p.createRewardVideoAd(act, LoadingDialog(act), true, noCallback) ?: p.createSplashAd(act, box, 100, true))
    }

    @Test
    fun splashShownThenLeftEndsWhenItsScreenComesBack() {
        for (id in 1..2) {
            // The app's provider is swapped for one limited to this platform, so SplashAdActivity
            // shows that platform's splash.
            app.adProvider = provider(adData("$id"))
            val ctl = Robolectric.buildActivity(SplashAdActivity::class.java).setup()
            looper.idle()
            assertTrue(ShowHistory.getDisplayTime(id, "splash") > 0)
            // Leaving and coming back after the ad showed must end the splash; TencentSplashAd
            // does this through pendingCallback.
            ctl.pause().stop().restart().resume()
            assertTrue("platform $id", ctl.get().isFinishing)
        }
    }

    companion object {
        /**
         * A callback that ignores every event, for calls that are checked only by their return
         * value.
         */
        private val noCallback = object : RewardVideoAd.Callback {
            override fun onLoadFail(ad: RewardVideoAd) {}
            override fun onFinish(ad: RewardVideoAd) {}
            override fun onAbort(ad: RewardVideoAd) {}
        }
    }
}
