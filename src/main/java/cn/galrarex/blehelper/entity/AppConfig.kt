/*
 * Gathers app-level configuration: ad data, the minimum usable version, upgrade info keyed by
 * string, recommended apps, text banners and privacy-policy URLs keyed by string. Every field
 * starts as null.
 */
package cn.galrarex.blehelper.entity

import cn.wandersnail.router.ad.AdData
import cn.galrarex.blehelper.data.remote.entity.RecommendApp
import cn.galrarex.blehelper.data.remote.entity.TextBanner

class AppConfig {
    var ad: AdData? = null
    //应用可使用的最低版本
    var minVersion: Int? = null

    /**
     * 应用更新数据
     */
    var upgradeInfo: Map<String, ApkInfo>? = null

    /**
     * 推荐应用
     */
    var recommendApps: List<RecommendApp>? = null

    /**
     * 文本类Banner
     */
    var textBanners: List<TextBanner>? = null

    /**
     * 隐私政策地址
     */
    var policyUrl: Map<String, String>? = null
}
