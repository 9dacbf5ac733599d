/*
 * The app implements this; false from canAdShow yields no ad objects.
 */
package cn.wandersnail.router.ad

/**
 * Lets the app veto every ad request; AdProvider asks it before picking a platform.
 */
interface AdController {
    fun canAdShow(): Boolean
}
