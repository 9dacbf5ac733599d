/*
 * Provides Tencent ads through ARouter at the given path. initialize must run before any other
 * member: it stores the account, weight and logger and starts the SDK, and the lateinit fields
 * throw if read earlier. Each create method returns a new Tencent ad object that shares the stored
 * account and logger. init(context) does nothing, so all setup happens in initialize.
 */
package com.github.ad.tencent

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
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting

/**
 * 腾讯广告聚合平台
 */
@Route(path = "/tencentad/provider")
class TencentAdProvider : PlatformAdProvider {
    /**
     * Stays 1 until initialize overwrites it; weightValue returns it.
     */
    private var weight = 1
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException, which includes
     * account() and every create method.
     */
    private lateinit var account: AdAccount
    private lateinit var logger: AdLogger

    override fun init(context: Context?) {

    }

    override fun initialize(
        application: Application,
        account: AdAccount,
        weight: Int,
        channel: String,
        logger: AdLogger
    ) {
        this.account = account
        this.weight = weight
        this.logger = logger
        // The SDK is started with the account's unionAppId before the channel is set.
        GDTADManager.getInstance().initWith(application, account.unionAppId)
        //优量汇渠道ID
        val channelID = when(channel){
            "xiaomi" -> 10
            "huawei" -> 8
            "oppo" -> 6
            "vivo" -> 7
            "baidu" -> 12
            "tencent" -> 9
            "meizu" -> 13
            else -> 999
        }
        // The channel string is mapped to a number with an exact match; any name not listed, for
        // example "xiaomi2", gets 999.
        GlobalSetting.setChannel(channelID)
        logger.d("优量汇初始化，appid = ${account.unionAppId}，owner = ${account.owner}")
    }

    override fun weightValue() = weight

    override fun account() = account

    /**
     * Every call builds a new ad object; the provider keeps no reference to it.
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd {
        return TencentBannerAd(account, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd {
        return TencentInterstitialAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd {
        return TencentNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(
        activity: Activity,
        loadDialog: ILoadingDialog,
        callback: RewardVideoAd.Callback
    ): RewardVideoAd {
        return TencentRewardVideoAd(account, activity, loadDialog, callback, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd {
        return TencentSplashAd(account, activity, container, height, logger)
    }
}
