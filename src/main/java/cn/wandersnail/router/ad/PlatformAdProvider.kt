/*
 * Every ad platform adapter implements this, so AdProvider can treat the platforms alike.
 * initialize hands over the account, its weight, the channel and the logger; account() then
 * returns that account, and weightValue from IWeight sets the platform's share. Each create method
 * builds one ad tied to the given activity and, where needed, its container or size.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * One ad platform, found through its ARouter path. initialize runs before any create method,
 * and each create method may return null when the platform cannot give that ad type.
 */
interface PlatformAdProvider : IWeight, IProvider {
    fun initialize(application: Application, account: AdAccount, weight: Int, channel: String, logger: AdLogger)

    fun account(): AdAccount

    fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd?

    fun createInstlAd(activity: Activity): InstlAd?

    fun createNativeAd(activity: Activity, width: Int): NativeAd?

    fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog, callback: RewardVideoAd.Callback): RewardVideoAd?

    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd?
}
