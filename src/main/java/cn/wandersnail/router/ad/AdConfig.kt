/*
 * Holds per-type show intervals and falls back to DefaultShowInterval for any that are null. It
 * also holds the raw ratio and account-id strings that AdProvider parses at startup. getInterval
 * maps the type strings used across the ad code to the matching interval method.
 */
package cn.wandersnail.router.ad

class AdConfig : ShowInterval {
    /**
     * Colon-separated integers, one per platform in the order bytedance, tencent, kuaishou, as
     * read in AdProvider's init.
     */
    var adPlatformRatio: String? = null
    /**
     * Comma-separated account ids that AdProvider matches against AdAccount.id.
     */
    var availableAccounts: String? = null
    var splashInterval: Int? = null
    var bannerInterval: Int? = null
    var nativeInterval: Int? = null
    var instlInterval: Int? = null
    var rewardInterval: Int? = null
    private val defaultShowInterval = DefaultShowInterval()

    override fun banner(): Int {
        return bannerInterval ?: defaultShowInterval.banner()
    }

    override fun getInterval(type: String): Int {
        return when(type) {
            "banner" -> banner()
            "splash" -> splash()
            "native" -> native()
            "instl" -> inst()
            "reward_video" -> rewardVideo()
            else -> 0
        }
    }

    override fun inst(): Int {
        return instlInterval ?: defaultShowInterval.inst()
    }

    override fun native(): Int {
        return nativeInterval ?: defaultShowInterval.native()
    }

    override fun rewardVideo(): Int {
        return rewardInterval ?: defaultShowInterval.rewardVideo()
    }

    override fun splash(): Int {
        return splashInterval ?: defaultShowInterval.splash()
    }
}
