/*
 * weightValue is an item's relative share in a random draw.
 */
package cn.wandersnail.router.ad

/**
 * Anything drawn at random in proportion to its weight.
 */
interface IWeight {
    fun weightValue(): Int
}
