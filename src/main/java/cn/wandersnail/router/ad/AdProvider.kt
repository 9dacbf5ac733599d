/*
 * Chooses an account for each ad platform at construction and resolves that platform's provider
 * through ARouter. For each ad request, it draws a provider at random by weight and checks
 * canAdShow, type support and the show interval from ShowHistory before creating the ad. Config
 * and accounts come from AdData. The create methods pass a copy of the provider list, so retries
 * never change the shared list.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Random

class AdProvider(application: Application, private val controller: AdController, private val adData: AdData, channel: String, debug: Boolean) {
    //可用的平台
    private val ads = ArrayList<PlatformAdProvider>()
    private val defaultShowInterval = DefaultShowInterval()
    val logger = AdLogger()

    init {
        logger.enabled = debug
        //默认：穿山甲:优量汇:快手
        val ratioList = ArrayList<Int>()
        val adPlatformRatio = adData.config?.adPlatformRatio ?: ""
        // The ratio is used only when it holds digits and colons, with no leading, trailing or
        // doubled colon. For example, "5:3:2" gives [5,3,2]. Otherwise ratioList stays empty and
        // every platform gets 1.
        if (adPlatformRatio.matches(Regex("[\\d:]+")) && !adPlatformRatio.startsWith(":")
            && !adPlatformRatio.endsWith(":") && !adPlatformRatio.contains("::")) {
            adPlatformRatio.split(":").forEach {
                ratioList.add(it.toInt())
            }
        }
        //穿山甲
        getSingleAccount("bytedance")?.let {
            // If navigation yields null or an object that is not a PlatformAdProvider, the safe
            // cast gives null and the platform is logged and skipped.
            val provider = ARouter.getInstance().build("/bytedancead/provider").navigation(application) as? PlatformAdProvider
            if (provider == null) {
                logger.e("穿山甲SDK未接入")
            } else {
                // Index 0 of the ratio belongs to this platform, and a missing entry means 1. For
                // example, "5:3" gives kuaishou 1.
                provider.initialize(application, it, if (ratioList.size > 0) ratioList[0] else 1, channel, logger)
                ads.add(provider)
            }
        }
        //优量汇
        getMultiSupportAccount("tencent")?.let {
            val provider = ARouter.getInstance().build("/tencentad/provider").navigation(application) as? PlatformAdProvider
            if (provider == null) {
                logger.e("优量汇SDK未接入")
            } else {
                provider.initialize(application, it, if (ratioList.size > 1) ratioList[1] else 1, channel, logger)
                ads.add(provider)
            }
        }
        //快手
        getMultiSupportAccount("kuaishou")?.let {
            val provider = ARouter.getInstance().build("/kuaishouad/provider").navigation(application) as? PlatformAdProvider
            if (provider == null) {
                logger.e("快手联盟SDK未接入")
            } else {
                provider.initialize(application, it, if (ratioList.size > 2) ratioList[2] else 1, channel, logger)
                ads.add(provider)
            }
        }
    }

    private fun getAvailableAccountIds(): List<String> {
        val availableAccounts = adData.config?.availableAccounts ?: ""
        return if (availableAccounts.isNotEmpty()) {
            // Entries are left untrimmed here; getSingleAccount trims each one.
            availableAccounts.split(",")
        } else {
            ArrayList()
        }
    }

    private fun getAvailableMultiSupportAccounts(platform: String): List<AdAccount> {
        val list = ArrayList<AdAccount>()
        val availableAccounts = adData.config?.availableAccounts ?: ""
        adData.accounts?.let { accounts ->
            if (accounts.isNotEmpty() && availableAccounts.isNotEmpty()) {
                val availableIds = availableAccounts.split(",").map { it.trim() }
                accounts.forEach {
                    // Ids are compared as strings against trimmed entries, so " 12" matches
                    // account id 12.
                    if (it.platform == platform && it.id != null && availableIds.contains(it.id.toString())) {
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    private fun getMultiSupportAccount(platform: String): AdAccount? {
        // A failure during selection is logged and turned into null, so that platform is skipped
        // instead of failing construction.
        return try {
            randomByWeight(getAvailableMultiSupportAccounts(platform))
        } catch (e: Exception) {
            logger.e("获取多账号支持平台的广告账号失败：" + (e.message ?: e.javaClass.name))
            null
        }
    }

    private fun getSingleAccount(platform: String): AdAccount? {
        // Order follows availableAccounts, not the account list. Entries are trimmed, and a
        // non-numeric one is skipped.
        getAvailableAccountIds().forEach {
            val id = it.trim().toIntOrNull() ?: return@forEach
            adData.accounts?.forEach {
                if (it.id == id && it.platform == platform) {
                    return it
                }
            }
        }
        return null
    }

    /**按权重的比例计算*/
    private fun <T : IWeight> randomByWeight(list: List<T>): T? {
        // An empty list, or weights that sum to zero or less, returns null.
        if (list.sumOf { it.weightValue() } <= 0) {
            return null
        }
        var sum = 0
        var current = 0
        list.forEach {
            // Every weight is scaled by the same factor, so the proportions stay the same. For
            // example, weights 3 and 1 give a sum of 40000. A draw from 0 to 29999 picks the
            // first, and 30000 to 39999 picks the second.
            sum += it.weightValue() * 10000
        }
        val random = Random().nextInt(sum)
        list.forEach {
            current += it.weightValue() * 10000
            if (random < current) {
                return it
            }
        }
        return null
    }

    private fun randomPlatformAd(ads: MutableList<PlatformAdProvider>, type: String, force: Boolean): PlatformAdProvider? {
        if (!controller.canAdShow()) {
            logger.d("随机广告失败：不支持显示")
            return null
        }
        val ad = randomByWeight(ads)
        if (ad == null) {
            logger.d("随机广告失败：没有可用广告平台（没有广告位或未达显示要求）")
            return null
        }
        // Requires the provider's account id to be non-null, because !! throws otherwise.
        val lastShowTime = ShowHistory.getDisplayTime(ad.account().id!!, type)
        // Uses DefaultShowInterval when config is null. The interval is compared with milliseconds
        // elapsed since the last display.
        val duration = (adData.config ?: defaultShowInterval).getInterval(type)
        //如果这个广告账号支持该类型的广告位
        if (ad.account().isCodeIdExists(type)) {
            // force skips only the interval check. The account must still have a code of this
            // type.
            if (force || System.currentTimeMillis() - lastShowTime >= duration) {
                logger.d("随机广告成功，平台：${ad.account().platform}，权重：${ad.weightValue()}，appId：${ad.account().unionAppId}，类型：${type}")
                return ad
            }
        }
        //不支持类型或者没达到显示要求，则从列表中移除掉，重新随机
        ads.remove(ad)
        return randomPlatformAd(ads, type, force)
    }

    fun createBannerAd(activity: Activity, container: ViewGroup, force: Boolean): BannerAd? {
        // The copy keeps the removals made by randomPlatformAd from touching ads.
        return randomPlatformAd(ArrayList(ads), "banner", force)?.createBannerAd(activity, container)
    }

    fun createInstlAd(activity: Activity, force: Boolean): InstlAd? {
        return randomPlatformAd(ArrayList(ads), "instl", force)?.createInstlAd(activity)
    }

    fun createNativeAd(activity: Activity, width: Int, force: Boolean): NativeAd? {
        return randomPlatformAd(ArrayList(ads), "native", force)?.createNativeAd(activity, width)
    }

    fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog, force: Boolean, callback: RewardVideoAd.Callback): RewardVideoAd? {
        return randomPlatformAd(ArrayList(ads), "reward_video", force)?.createRewardVideoAd(activity, loadDialog, callback)
    }

    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int, force: Boolean): SplashAd? {
        return randomPlatformAd(ArrayList(ads), "splash", force)?.createSplashAd(activity, container, height)
    }

    /**
     * True when any initialized provider's account has a code of this type. Weights, intervals and
     * canAdShow are not checked.
     */
    fun isCodeIdExists(type: String): Boolean {
        ads.forEach {
            if (it.account().isCodeIdExists(type)) {
                return true
            }
        }
        return false
    }
}
