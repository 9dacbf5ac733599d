/*
 * Supplies a fixed show interval for each ad type; getInterval maps the same type keys that
 * ShowHistory records to these values.
 */
package cn.wandersnail.router.ad

class DefaultShowInterval : ShowInterval {
    override fun banner() = 180000

    override fun inst() = 300000

    override fun native() = 60000

    override fun rewardVideo() = 180000

    override fun splash() = 180000

    override fun getInterval(type: String): Int {
        // Any unknown type string yields 0.
        return when (type) {
            "banner" -> banner()
            "instl" -> inst()
            "native" -> native()
            "reward_video" -> rewardVideo()
            "splash" -> splash()
            else -> 0
        }
    }

}
