/*
 * Shows an interstitial when doShow is called, choosing among three code ids from the account. One
 * path is a full-screen video ad, loaded through a fresh FullScreenVideoListener and shown once
 * its video is cached. The other is an express interaction ad, loaded through a fresh
 * ExpressAdListener, rendered and then shown. Both listeners report show, click, dismissal and
 * failure to adStateListener and save display time on the outer object. Only the express ad is
 * kept, in expressAd, which destroy() releases.
 */
package ads.bytedance

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.InstlAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ByteDanceInstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger) {
    private var expressAd: TTNativeExpressAd? = null
    /**
     * Created once per instance against the activity given at construction and reused by every
     * doShow.
     */
    private val adNative = TTAdSdk.getAdManager().createAdNative(activity)

    init {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    override fun destroy() {
        expressAd?.destroy()
        expressAd = null
    }

    override fun doShow(vertical: Boolean) {
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            val dm: DisplayMetrics = activity.resources.displayMetrics
            //按照按宽度设置比例
            val expressViewWidth = dm.widthPixels * 0.84f / dm.density + 0.5f
            val expressViewHeight = 3 * expressViewWidth / 2
            val builder = AdSlot.Builder()
            builder.setSupportDeepLink(true)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            // Used only while fullScreen is true, and then ahead of the other two ids.
            val interactionExpCodeId = account.getInstCodeId(2)
            //全屏视频
            val fullVideoCodeId = account.getInstCodeId(1)
            //普通插屏
            val interactionCodeId = account.getInstCodeId(0)
            // && binds before ||, so this reads (fullScreen and id 2 set) or id 1 set. Example:
            // with fullScreen false and only ids 2 and 0 set, the test is false and the
            // interstitial branch runs with id 0. With fullScreen true and id 2 set, a full-screen
            // video loads with id 2.
            if (fullScreen && !interactionExpCodeId.isNullOrEmpty() || !fullVideoCodeId.isNullOrEmpty()) {
                //先拉全屏视频，如果全屏视频为空则拉插屏广告
                if (fullScreen && !interactionExpCodeId.isNullOrEmpty()) {
                    builder.setCodeId(interactionExpCodeId)
                    logger.d("ByteDanceInstlAd 加载广告位：$interactionExpCodeId")
                } else {
                    builder.setCodeId(fullVideoCodeId)
                    logger.d("ByteDanceInstlAd 加载广告位：$fullVideoCodeId")
                }
                builder.setOrientation(if (vertical) 1 else 2)
                //拉取广告
                adNative.loadFullScreenVideoAd(builder.build(), FullScreenVideoListener())
            } else if (!interactionCodeId.isNullOrEmpty()) {
                // Cleared here, so a later doShow skips id 2 until fullScreen is set true again.
                fullScreen = false
                builder.setCodeId(interactionCodeId)
                    .setAdCount(1)
                logger.d("ByteDanceInstlAd 加载广告位：$interactionCodeId")
                //拉取广告
                adNative.loadInteractionExpressAd(builder.build(), ExpressAdListener())
            } else {
                // With no usable id, the failure is reported at once and nothing is requested.
                adStateListener?.onLoadFail()
                logger.e("ByteDanceInstlAd 没有合适的广告位ID")
            }
        }
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    /**
     * One instance per full-screen request acts as both the load listener and the interaction
     * listener for the ad it shows.
     */
    private inner class FullScreenVideoListener : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {
        /**
         * Holds the ad only between registering this listener and the show call, then set back to
         * null.
         */
        var fullScreenAd: TTFullScreenVideoAd? = null
        override fun onAdClose() {
            logger.d("ByteDanceInstlAd onAdClose")
            // Clearing the weak activity reference makes the weakActivity.get() checks in doShow
            // and the callbacks skip their work afterwards.
            weakActivity.clear()
            adStateListener?.onDismiss()
        }

        override fun onAdShow() {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime()
            adStateListener?.onShow()
        }

        override fun onAdVideoBarClick() {
            logger.d("ByteDanceInstlAd onAdVideoBarClick")
            adStateListener?.onClicked()
        }

        override fun onError(code: Int, message: String?) {
            logger.d("ByteDanceInstlAd onError: $code, $message")
            adStateListener?.onLoadFail()
        }

        /**
         * Loading alone shows nothing. The ad is shown from onFullScreenVideoCached(ad) once its
         * video is cached.
         */
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            logger.d("ByteDanceInstlAd onFullScreenVideoAdLoad")
        }

        override fun onFullScreenVideoCached() {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
            val activity: Activity? = weakActivity.get()
            if (activity != null) {
                //显示之前，设置广告交互的回调函数
                fullScreenAd = ad
                // Registered before showing, so onAdShow, clicks and close come back to this
                // listener.
                fullScreenAd?.setFullScreenVideoAdInteractionListener(this)
                //显示
                fullScreenAd?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                //用完之后清空该对象
                fullScreenAd = null
            }
        }

        override fun onSkippedVideo() {
            logger.d("ByteDanceInstlAd onSkippedVideo")
            // A skip clears the activity reference but does not call onDismiss itself; that
            // happens only in onAdClose.
            weakActivity.clear()
        }

        override fun onVideoComplete() {
            logger.d("ByteDanceInstlAd onVideoComplete")
        }
    }

    /**
     * Loads, renders and shows the express interaction ad, and also takes its click, dismissal and
     * dislike events.
     */
    private inner class ExpressAdListener : TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener, TTAdDislike.DislikeInteractionCallback {
        override fun onAdClicked(view: View?, type: Int) {
            // Cleared before the click is reported, so later callbacks here that need the activity
            // do nothing.
            weakActivity.clear()
            adStateListener?.onClicked()
        }

        override fun onAdDismiss() {
            adStateListener?.onDismiss()
        }

        override fun onAdShow(view: View?, type: Int) {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime()
            adStateListener?.onShow()
        }

        override fun onCancel() {
            logger.d("ByteDanceInstlAd onCancel")
        }

        override fun onError(code: Int, message: String?) {
            logger.d("ByteDanceInstlAd onError: $code, $message")
            adStateListener?.onLoadFail()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            logger.d("ByteDanceInstlAd onNativeExpressAdLoad, size: ${ads?.size}")
            // The first ad is stored in the outer expressAd so destroy() can reach it. render()
            // leads to onRenderSuccess or onRenderFail.
            if (!ads.isNullOrEmpty() && weakActivity.get() != null) {
                expressAd = ads[0]
                expressAd!!.setExpressInteractionListener(this)
                expressAd!!.setDislikeCallback(weakActivity.get() as Activity, this)
                expressAd!!.render()
            }
        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
            logger.d("ByteDanceInstlAd onError: $message, $code")
            adStateListener?.onLoadFail()
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            logger.d("ByteDanceInstlAd onRenderSuccess")
            if (weakActivity.get() != null) {
                // Kept after it is shown, so destroy() releases it.
                expressAd?.showInteractionExpressAd(weakActivity.get() as Activity)
            }
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            logger.d("ByteDanceInstlAd onSelected, position = $position, value = $value")
        }

        override fun onShow() {
            logger.d("ByteDanceInstlAd onShow")
        }
    }
}
