/*
 * getInterval answers by type string, next to the fixed per-type getters.
 */
package cn.wandersnail.router.ad

/**
 * Minimum time between two shows of one ad type, in milliseconds.
 */
interface ShowInterval {
    fun banner(): Int
    fun inst(): Int
    fun native(): Int
    fun rewardVideo(): Int
    fun splash(): Int
    fun getInterval(type: String): Int
}
