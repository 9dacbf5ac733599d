package cn.galrarex.blehelper.appconfig

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.router.ad.InstlAd
import cn.wandersnail.router.ad.NativeAd
import cn.wandersnail.router.ad.SplashAd
import cn.galrarex.blehelper.MyApplication

/**
 * Hands ad requests to the app's AdProvider. Every method returns null while there is no
 * provider (privacy policy not yet accepted) or no platform can give the ad.
 * force skips only the show-interval check.
 */
object AdHelper {
    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int, force: Boolean): SplashAd? {
        return MyApplication.getInstance().adProvider?.createSplashAd(activity, container, height, force)
    }

    fun createInstlAd(activity: Activity, force: Boolean): InstlAd? {
        return MyApplication.getInstance().adProvider?.createInstlAd(activity, force)
    }

    fun createNativeAd(activity: Activity, width: Int, force: Boolean): NativeAd? {
        return MyApplication.getInstance().adProvider?.createNativeAd(activity, width, force)
    }
}
