/*
 * Plugs the TTAdSdk into this ad framework as a PlatformAdProvider. initialize stores the account,
 * weight and logger and starts TTAdSdk.init with settings taken from the account. Each create
 * method then builds the matching ad class from this package with that account and logger. Every
 * create method returns null while TTAdSdk.isInitSuccess() is false, so callers must expect null
 * before init succeeds or after it fails.
 */
package ads.bytedance

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.BannerAd
import cn.wandersnail.router.ad.ILoadingDialog
import cn.wandersnail.router.ad.InstlAd
import cn.wandersnail.router.ad.NativeAd
import cn.wandersnail.router.ad.PlatformAdProvider
import cn.wandersnail.router.ad.RewardVideoAd
import cn.wandersnail.router.ad.SplashAd

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * ARouter registers this class under this path.
 */
@Route(path = "/bytedancead/provider")
class ByteDanceProvider : PlatformAdProvider {
    private lateinit var adAccount: AdAccount
    /**
     * Returned by weightValue(); stays 1 until initialize sets it.
     */
    private var weight = 1
    private lateinit var logger: AdLogger

    /**
     * ARouter's init hook does nothing here; all setup happens in initialize.
     */
    override fun init(context: Context?) {

    }

    override fun initialize(application: Application, account: AdAccount, weight: Int, channel: String, logger: AdLogger) {
        adAccount = account
        this.weight = weight
        this.logger = logger
        // The result arrives at ProviderInitCallback, which only logs it. The create methods check
        // isInitSuccess() themselves.
        TTAdSdk.init(
                application,
                TTAdConfig.Builder()
                        .appId(account.unionAppId)
                        .useTextureView(false)
                        .appName(account.unionAppName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .supportMultiProcess(true)
                        .build(),
                ProviderInitCallback(logger, account)
        )
    }

    override fun weightValue() = weight

    /**
     * adAccount is lateinit, so calling this before initialize throws
     * UninitializedPropertyAccessException.
     */
    override fun account() = adAccount

    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (!TTAdSdk.isInitSuccess()) {
            return null
        }
        return ByteDanceBannerAd(adAccount, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (!TTAdSdk.isInitSuccess()) {
            return null
        }
        return ByteDanceInstlAd(adAccount, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        if (!TTAdSdk.isInitSuccess()) {
            return null
        }
        return ByteDanceNativeAd(adAccount, activity, width, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog, callback: RewardVideoAd.Callback): RewardVideoAd? {
        if (!TTAdSdk.isInitSuccess()) {
            return null
        }
        return ByteDanceRewardVideoAd(adAccount, activity, loadDialog, callback, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        if (!TTAdSdk.isInitSuccess()) {
            return null
        }
        return ByteDanceSplashAd(adAccount, activity, container, height, logger)
    }
}
