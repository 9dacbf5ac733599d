/*
 * Loads a batch of feed ads with loadConfigFeedAd, wraps each ad's feed view in NativeAdView, and
 * hands the views to listener. adViews holds the views from the latest load: load clears it,
 * KuaishouFeedListener fills it, and destroy detaches each view from its parent and empties the
 * list. Each ad gets its own interaction listener bound to its view, so show, dislike and click
 * events reach listener with that view and also reach adStateListener. show adds a view to a
 * container only if the view has no parent yet.
 */
package cn.wandersnail.ad.kuaishou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.NativeAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

class KuaishouNativeAd(
        adAccount: AdAccount,
        activity: Activity,
        width: Int,
        logger: AdLogger
) : NativeAd(adAccount, activity, width, logger) {
    private val adViews = ArrayList<NativeAdView>()
    /**
     * Only views that are currently attached to a ViewGroup are removed, and then the list is
     * emptied.
     */
    override fun destroy() {
        for (ad in adViews) {
            val parent = ad.getView().parent
            if (parent is ViewGroup) {
                parent.removeView(ad.getView())
            }
        }
        adViews.clear()
    }

    override fun onActivityStop() {

    }

    override fun onActivityResume() {

    }

    /**
     * count is used as the requested ad number, so load(3) asks the SDK for three ads.
     */
    override fun load(count: Int) {
        adViews.clear()
        // In this case only listener.onFail is called, while an invalid slot ID below also calls
        // adStateListener.onLoadFail.
        if (weakActivity.get() == null) {
            listener?.onFail()
            return
        }
        val posId: Long
        try {
            // A null ID causes a NullPointerException and a non-numeric ID a
            // NumberFormatException; both go to the same failure path.
            posId = account.getNativeCodeId(0)!!.toLong()
        } catch (e: Exception) {
            logger.e("KuaiShouNativeAd 广告位ID错误")
            listener?.onFail()
            adStateListener?.onLoadFail()
            return
        }
        val scene = KsScene.Builder(posId)
                .adNum(count)
                .build()
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, KuaishouFeedListener())
    }

    /**
     * A view that already has a parent is skipped, because addView throws IllegalStateException
     * for a child that is already attached.
     */
    override fun show(container: ViewGroup, adView: View) {
        if (adView.parent == null) {
            container.addView(adView)
        }
    }

    class NativeAdView(private val adView: View) : NativeAd.Ad {
        override fun getView(): View {
            return adView
        }

    }

    private inner class KuaishouFeedListener : KsLoadManager.FeedAdListener {
        override fun onError(code: Int, msg: String?) {
            logger.d("KuaiShouNativeAd onError: $code, $msg")
            listener?.onFail()
            adStateListener?.onLoadFail()
            //错误码40003时也记录展示时间
            if (code == 40003) {
                saveDisplayTime()
            }
        }

        /**
         * onCached is called for each view as it is wrapped, and onLoad once for the whole batch.
         * If every ad or view is null, onLoad receives an empty list.
         */
        override fun onFeedAdLoad(list: MutableList<KsFeedAd>?) {
            logger.d("KuaiShouNativeAd onFeedAdLoad size: ${list?.size}")
            if (!list.isNullOrEmpty()) {
                // If the activity is gone, the method returns without calling any listener.
                val activity = weakActivity.get() ?: return
                for (ad in list) {
                    if (ad != null) {
                        //不自动播放
                        ad.setVideoPlayConfig(KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false)
                                .dataFlowAutoStart(false)
                                .build())
                        //必须配对好view跟ad，因为后面要往onclick等回调中传递view
                        val view = ad.getFeedView(activity)
                        // The interaction listener is set even when view is null. In that case its
                        // callbacks skip the per-view listener calls but still reach
                        // adStateListener.
                        ad.setAdInteractionListener(KuaishouFeedInteractionListener(view, activity))
                        if (view != null) {
                            listener?.onCached(view)
                            adViews.add(NativeAdView(view))
                        }
                    }
                }
                listener?.onLoad(adViews)
            } else {
                logger.d("KuaiShouNativeAd 没有广告数据")
                adStateListener?.onLoadFail()
                listener?.onFail()
            }
        }
        
        private inner class KuaishouFeedInteractionListener(private val view: View?, private val activity: Activity) : KsFeedAd.AdInteractionListener {
            /**
             * Display time is saved each time any single feed ad in the batch is shown.
             */
            override fun onAdShow() {
                logger.d("KuaiShouNativeAd onAdShow，ad = ${view.toString()}")
                saveDisplayTime()
                view?.let { 
                    listener?.onShow(it)
                }
                adStateListener?.onShow()
            }

            /**
             * A dislike is reported as closed to listener and as dismiss to adStateListener.
             */
            override fun onDislikeClicked() {
                logger.d("KuaiShouNativeAd onADClosed，ad = ${view.toString()}")
                view?.let {
                    listener?.onClosed(it)
                }
                adStateListener?.onDismiss()
            }

            override fun onAdClicked() {
                logger.d("KuaiShouNativeAd onAdClicked，ad = ${view.toString()}")
                view?.let {
                    listener?.onClicked(it)
                }
                adStateListener?.onClicked()
            }
        }
    }
}
