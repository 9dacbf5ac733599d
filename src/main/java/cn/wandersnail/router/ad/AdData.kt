/*
 * Root of the ad JSON: config, accounts with their codes, and per-channel version gates. Any field
 * the JSON lacks stays null.
 */
package cn.wandersnail.router.ad

/**
 * Ad settings as parsed by Gson from the app config or the bundled ad_config.json.
 */
class AdData {
    var config: AdConfig? = null
    var accounts: List<AdAccount>? = null
    /**
     * Keyed by channel (or "default"); a channel whose version code lies outside minVer..maxVer
     * shows no ads.
     */
    var showCtrl: Map<String, ShowCtrl?>? = null

    class ShowCtrl {
        var minVer: Int? = null
        var maxVer: Int? = null
    }
}
