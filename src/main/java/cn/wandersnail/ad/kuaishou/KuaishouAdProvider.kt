/*
 * Registers a provider under an ARouter route that sets up KsAdSDK from an AdAccount and then
 * builds one ad object per format. initialize must run before account() or any create call,
 * because account and logger are lateinit and every factory passes them on; calling earlier throws
 * UninitializedPropertyAccessException. Every ad type except banner gets the stored account and
 * logger, and weightValue reports the weight given at setup.
 */
package cn.wandersnail.ad.kuaishou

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
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

@Route(path = "/kuaishouad/provider")
class KuaishouAdProvider : PlatformAdProvider {
    private lateinit var account: AdAccount
    private lateinit var logger: AdLogger
    /**
     * Stays at 1 until initialize replaces it with the caller's weight.
     */
    private var weight: Int = 1

    override fun account(): AdAccount = account

    /**
     * The fields are stored before KsAdSDK.init runs, so they are already set even if the SDK call
     * fails.
     */
    override fun initialize(application: Application, account: AdAccount, weight: Int, channel: String, logger: AdLogger) {
        this.account = account
        this.weight = weight
        this.logger = logger
        // A null unionAppName falls back to a fixed name, and the SDK's debug mode follows
        // logger.enabled.
        val config = SdkConfig.Builder()
                .appId(account.unionAppId)
                .appName(account.unionAppName ?: "Android tool app")
                .showNotification(true)
                .debug(logger.enabled)
                .build()
        KsAdSDK.init(application, config)
        logger.d("快手联盟初始化，appid = ${account.unionAppId}，owner = ${account.owner}")
    }

    /**
     * Does nothing; all setup happens in initialize.
     */
    override fun init(context: Context?) {
        
    }
    
    /**
     * Always null, so this provider offers no banner ads.
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        return null
    }

    override fun createInstlAd(activity: Activity): InstlAd {
        return KuaishouInterstitialAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd {
        return KuaishouNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog, callback: RewardVideoAd.Callback): RewardVideoAd {
        return KuaiShouRewardVideoAd(account, activity, loadDialog, callback, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd {
        return KuaiShouSplashAd(account, activity, container, height, logger)
    }

    override fun weightValue(): Int = weight
}
