/*
 * Holds the app's remote configuration and answers queries from it: ad visibility,
 * channel-specific upgrade info, the policy link and forced updates. loadConfig restores the last
 * cached JSON from MMKV and sets up the ad provider from it, or from the bundled ad asset, then
 * optionally fetches in the background on the app executor. The fetch tries each config URL in
 * turn until one returns a JSON object, merges an extra ad array into it and caches the result.
 * That cached result takes effect at the next loadConfig, or at once when no ad provider exists
 * yet. Channel lookups fall back to the "default" key throughout.
 */
package cn.galrarex.blehelper.appconfig

import android.os.Looper

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.converter.StringResponseConverter
import cn.wandersnail.router.ad.AdData
import cn.wandersnail.router.ad.AdProvider
import cn.galrarex.blehelper.MyApplication
import cn.galrarex.blehelper.entity.ApkInfo
import cn.galrarex.blehelper.entity.AppConfig

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.InputStreamReader
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus

object AppConfigManager {
    /**
     * Null until a cached configuration parses; every query treats null as having no
     * configuration.
     */
    var config: AppConfig? = null

    private val cacheKey = "app_config"

    private val configUrls = listOf(
        "https://gitee.com/example-user/app-config/raw/master/ble-app/config.json",
        "https://qnpub.vendor.example/json/appconfig/ble-app/config.json",
        "https://app.vendor.example/config/${MyApplication.getInstance().packageName}"
    )

    /**
     * 用于显示广告的AdProvider
     */

    fun initAdProvider() {
        // Falls back to the bundled ad config when no remote ad section has been loaded.
        val adData = config?.ad ?: readBundledAd()
        MyApplication.getInstance().apply {
            // The provider is created at most once, and only after the privacy policy has been
            // shown; later calls leave an existing provider untouched.
            if (adProvider == null && privacyPolicyShown) {
                adProvider = AdProvider(this, this, adData, AppUtils.getChannel(), SystemUtils.isRunInDebug(this))
            }
        }

    }

    private fun readBundledAd(): AdData {
        val stream = MyApplication.getInstance().assets.open("ad_config.json")
        return InputStreamReader(stream).use { reader ->
            MyApplication.gson.fromJson(reader.readText(), AdData::class.java)
        }
    }

    /**
     * 是否显示广告
     */
    fun isAdVisible(): Boolean {
        // Any missing part of the ad settings means ads are shown; only an empty, non-null account
        // list hides them outright.
        val ad = config?.ad ?: return true
        val showCtrl = ad.showCtrl ?: return true
        val availableAccounts = ad.config?.availableAccounts
        if (availableAccounts != null && availableAccounts.isEmpty()) return false
        val showAd = showCtrl[AppUtils.getChannel()] ?: showCtrl["default"] ?: return true
        val min = showAd.minVer ?: return true
        // Without maxVer the upper bound is 1000: with minVer 10 and version code 12, the check 12
        // in 10..1000 is true and ads show.
        val max = showAd.maxVer ?: 1000
        val versionCode = AppUtils.getVersionCode()
        return versionCode in min..max
    }

    /**
     * 获取当前渠道的升级包信息
     */
    fun getApkInfo(): ApkInfo? {
        return config?.upgradeInfo?.let {
            it[AppUtils.getChannel()] ?: it["default"]
        }
    }

    /**
     * 加载隐私政策链接
     */
    fun getPolicyUrl(): String {
        val channel = AppUtils.getChannel()
        // Three channels get a link carrying the URL-encoded app name. A configured policy URL for
        // the channel, or else its default, overrides either link.
        var url =
            if (channel == "huawei" || channel == "aliapp" || channel == "tencent") {
                "https://www.vendor.example/policy/index.html?n=${URLEncoder.encode(AppUtils.getAppName().toString(), "UTF-8")}"
            } else {
                "https://www.site.example/about/ble/app-policy.html"
            }
        config?.policyUrl?.let {
            url = it[AppUtils.getChannel()] ?: it["default"] ?: url
        }
        return url
    }

    /**
     * 应用版本号低于配置表中的最小版本号时，需强制更新
     */
    fun isForceUpdate(): Boolean {
        val minVersion = config?.minVersion ?: return false
        return AppUtils.getVersionCode() < minVersion
    }

    fun loadConfig(fetchRemote: Boolean = true) {
        val cached = MMKV.defaultMMKV().decodeString(cacheKey)
        if (cached != null) {
            try {
                config = MyApplication.gson.fromJson(
                    cached,
                    AppConfig::class.java
                )

                // initAdProvider changes the application's ad provider, so off the main thread it
                // is posted to the main thread instead of run directly.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    AndroidSchedulers.mainThread().scheduleDirect(RefreshAdTask)
                } else {
                    initAdProvider()
                }
            } catch (e: Exception) {
                // A corrupt cache is dropped and the bundled ad config is used, so the next start
                // does not fail on the same string.
                initAdProvider()
                MMKV.defaultMMKV().removeValueForKey(cacheKey)
                Logger.e("AppConfig", "配置加载失败：${e.message ?: e::class.java.name}")
            }
            // Posted whenever a cached string existed, even when parsing it failed.
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RECOMMEND_APP_GOT")
        } else {
            initAdProvider()
        }
        if (fetchRemote) {
            scheduleBackgroundFetch()
        }
    }

    /**
     * Each call requests the head URL with a 5 second call timeout and removes it from the list.
     * On an empty or non-object response it recurses with the remaining URLs, and it returns null
     * once the list is exhausted. Because the list is consumed, callers pass a copy.
     */
    private fun fetchFromUrls(urls: ArrayList<String>): JsonObject? {
        if (urls.isEmpty()) {
            return null
        }
        val configuration = Configuration()
        configuration.callTimeout = 5
        val url = urls[0]
        val response = EasyHttp.getRequester().setConfiguration(configuration).setUrl(url)
            .setConverter(StringResponseConverter()).execute<String>()

        urls.removeAt(0)
        return if (response.convertedResponse == null) {
            fetchFromUrls(urls)
        } else {
            Logger.d("AppConfig", "配置下载成功，来源：$url")
            response.convertedResponse?.let {
                // A body that is not a JSON object counts as a failed mirror, so the next URL is tried.
                try {
                    JsonParser.parseString(it).asJsonObject
                } catch (e: Exception) {
                    fetchFromUrls(urls)
                }
            }
        }
    }

    private fun scheduleBackgroundFetch() {
        MyApplication.getInstance().executor.execute(ConfigFetchTask)
    }

    private fun persistConfig(s: String) {
        MMKV.defaultMMKV().encode(cacheKey, s)
        if (MyApplication.getInstance().adProvider == null) {
            // Reloads without fetching, so the fresh config can create the still-missing ad
            // provider without starting another background fetch. Otherwise the new config is read
            // only at the next loadConfig.
            loadConfig(false)
        }
    }

    private object RefreshAdTask : Runnable {
        override fun run() {
            initAdProvider()
        }
    }

    private object ConfigFetchTask : Runnable {
        override fun run() {
            // A copy, because fetchFromUrls removes URLs as it tries them.
            val result = fetchFromUrls(ArrayList(configUrls))
            result?.let { jsonObject ->
                try {
                    val configuration = Configuration()
                    configuration.callTimeout = 5
                    EasyHttp.getRequester().setConfiguration(configuration)
                        .setUrl("https://gitee.com/example-user/app-config/raw/master/ads/simplepic.json")
                        .setConverter(StringResponseConverter()).execute<String>().convertedResponse

                        ?.let {
                            // A body that is not a JSON array throws and lands in the catch below,
                            // and then the config is not saved.
                            val adArray = JsonParser.parseString(it).asJsonArray ?: return
                            jsonObject.add("textBanners", adArray)
                        }
                    // Saved after the optional ad merge; a null ad response still saves the config
                    // without the extra array.
                    persistConfig(jsonObject.toString())
                } catch (e: Exception) {
                    Logger.e("AppConfig", "配置响应解析失败：${e.message ?: e::class.java.name}")
                }
            }
        }
    }
}
