/*
 * Sets up the app's libraries at process start and tracks whether any activity is visible, so it
 * can decide when to show a splash ad again and when network checks should run. The ad decision
 * combines a remote flag kept in canShow, which may come from the cache or from the server, with
 * AppConfigManager.isAdVisible. Lifecycle callbacks count started activities to drive inForeground
 * and lastActiveTime, which StandardNoNetworkChecker reads through the static instance. Umeng
 * analytics starts only after the privacy policy has been agreed, either from the stored flag or
 * through onPrivacyAgreed.
 */
package cn.galrarex.blehelper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SignUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.router.ad.AdController
import cn.wandersnail.router.ad.AdProvider
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.data.remote.entity.AdCanShowResp
import cn.galrarex.blehelper.entity.AdCtrlInfo
import cn.galrarex.blehelper.entity.BleDeviceCreator
import cn.galrarex.blehelper.ui.splash.SplashAdActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.ResponseBody
import retrofit2.Response

class MyApplication : Application(), Application.ActivityLifecycleCallbacks, AdController {
    /**
     * Counts activities that are started but not yet stopped. inForeground changes only when this
     * count crosses between zero and one.
     */
    private var activityCount = 0
    var inForeground = true
        private set
    /**
     * Set on every activity start and when the last activity stops. The two-minute background test
     * in onActivityStarted measures from this time.
     */
    private var lastActiveTime = 0L
    var alertDialog: DefaultAlertDialog? = null
    var privacyPolicyShown = false
    val noNetworkChecker = StandardNoNetworkChecker()
    val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * A null here means unknown: there is no fresh cache and no server answer yet. canAdShow
     * treats null the same as true.
     */
    private var canShow: Boolean? = null
    var adProvider: AdProvider? = null

    /**
     * Reads the cached flag first so that canAdShow has an answer at once, then asks the server
     * asynchronously. It relies on MMKV already being initialized in onCreate.
     */
    private fun fetchAdCanShow() {
        val str = MMKV.defaultMMKV().decodeString("last_ad_control_info")
        if (str != null) {
            val info = gson.fromJson(str, AdCtrlInfo::class.java)
            if (info != null && info.time != null && info.canShow != null) {
                val time = info.time
                // The cached decision is only trusted if it was saved less than an hour ago.
                // Otherwise canShow stays null until the request below answers.
                if (time != null && time > System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS) {
                    canShow = info.canShow
                }
            }
        }
        EasyHttp.getRequester()
                .setUrl("https://app.example/lpcp/ad/canshow?channel=" + AppUtils.getChannel())
                .setConverter(JsonResponseConverter(AdCanShowResp::class.java))
                .enqueue(object : RequestCallback<AdCanShowResp?> {
                    override fun onSuccess(response: Response<ResponseBody?>, resp: AdCanShowResp?) {
                        // A reply without data leaves both canShow and the cache unchanged. Errors
                        // are ignored in the same way.
                        if (resp?.data != null) {
                            canShow = resp.data
                            val info = AdCtrlInfo()
                            info.canShow = canShow
                            info.time = System.currentTimeMillis()
                            MMKV.defaultMMKV().encode("last_ad_control_info", gson.toJson(info))
                        }
                    }

                    override fun onError(t: Throwable) {}
                })
    }

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        // getInstance throws until this assignment has run.
        instance = this
        // Must come before every defaultMMKV call below, including the one inside fetchAdCanShow.
        MMKV.initialize(this)
        AppHolder.initialize(this)
        privacyPolicyShown = MMKV.defaultMMKV().decodeBool("privacy_policy_shown")
        // Example: a stored count of 3 turns on verbose logging for the next three starts, leaving
        // 2, then 1, and then the key is removed.
        var enableCount = MMKV.defaultMMKV().decodeInt("log_enable_count")
        if (SystemUtils.isRunInDebug(this) || enableCount > 0) {
            Logger.setPrintLevel(62)
            ARouter.openLog()
            ARouter.openDebug()
            // The count goes down by one per start; the key is removed once it reaches zero or
            // less. Debug builds also pass through here.
            if (--enableCount <= 0) {
                MMKV.defaultMMKV().remove("log_enable_count")
            } else {
                MMKV.defaultMMKV().encode("log_enable_count", enableCount)
            }
        }
        fetchAdCanShow()
        registerActivityLifecycleCallbacks(this)
        AppConfigManager.loadConfig()
        if (privacyPolicyShown) {
            initUmeng()
        }
        Logger.d("MyApplication", "sign = " + SignUtils.getSignatureInstalled(this)?.hashCode())
        EasyBLE.getInstance().initialize(this, BleDeviceCreator())
        noNetworkChecker.startTimer()
    }

    private fun initUmeng() {
        UMConfigure.init(this, AppUtils.getUmengKey(), AppUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * A cached or fetched false always hides ads. True or unknown leaves the decision to the app
     * config.
     */
    override fun canAdShow(): Boolean {
        return if (canShow == false) {
            false
        } else AppConfigManager.isAdVisible()
    }

    fun killProcess() {
        MobclickAgent.onKillProcess(this)
    }

    fun onPrivacyAgreed() {
        privacyPolicyShown = true
        //初始化umeng
        initUmeng()
        AppConfigManager.initAdProvider()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // This is a return from the background, because inForeground is still false until
        // activityCount is raised below. It is also never true on the first launch, since
        // inForeground starts as true. Example: the last stop at time t and a start at t+150 s
        // gives 150000 > 120000, so the splash ad opens; a start at t+60 s does not open it.
        if (canAdShow() && !inForeground) {
            val curTime = System.currentTimeMillis()
            if (curTime - lastActiveTime > 120000) {
                AppUtils.startIfPermitted(activity, Intent(activity, SplashAdActivity::class.java))
            }
        }
        // Stamped on every start, so switching between activities also resets the idle window.
        lastActiveTime = System.currentTimeMillis()
        noNetworkChecker.checkImmediately()
        if (++activityCount == 1) {
            inForeground = true
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // Only the last stop marks the app as in the background and records when the idle window
        // begins.
        if (--activityCount <= 0) {
            inForeground = false
            lastActiveTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        val holder = AppHolder.getInstance()
        // The checker stops only once every activity has finished. onCreate is the only place in
        // this class that starts it.
        if (holder.isAllFinished) {
            noNetworkChecker.stopTimer()
        }
    }

    companion object {
        private var instance: MyApplication? = null
        val gson = Gson()

        fun getInstance(): MyApplication {
            return instance!!
        }
    }
}
