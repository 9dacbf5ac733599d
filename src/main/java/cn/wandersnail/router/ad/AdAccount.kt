/*
 * Holds one ad-network account and its list of ad codes, and looks up a code id by slot type and
 * render type. Each typed getter passes a fixed type string to getCodeId, and weightValue supplies
 * this account's share when AdProvider draws accounts at random by weight.
 */
package cn.wandersnail.router.ad

class AdAccount : IWeight {
    var id: Int? = null //账号id
    var unionAppId: String? = null //联盟的appId，可为空
    var unionAppName: String? = null //联盟应用名，可为空
    var platform: String? = null
    var owner: String? = null //所属人
    /**
     * When this is null, weightValue uses 1. A zero or negative value is returned unchanged.
     */
    var weight: Int? = 1//账号权重，默认为1
    var codes: List<AdCode>? = null

    override fun weightValue(): Int {
        return weight ?: 1
    }

    fun getBannerCodeId(renderType: Int): String? {
        return getCodeId("banner", renderType)
    }

    fun getCodeId(type: String, renderType: Int): String? {
        // Returns the id of the first code whose type and renderType both match. Returns null when
        // codes is null or nothing matches.
        return codes?.firstOrNull { it.type == type && it.renderType == renderType }?.codeId
    }

    fun getInstCodeId(renderType: Int): String? {
        return getCodeId("instl", renderType)
    }

    fun getNativeCodeId(renderType: Int): String? {
        return getCodeId("native", renderType)
    }

    fun getRewardVideoCodeId(renderType: Int): String? {
        return getCodeId("reward_video", renderType)
    }

    fun getSplashCodeId(renderType: Int): String? {
        return getCodeId("splash", renderType)
    }

    /**
     * Ignores renderType, so this can be true while a typed getter still returns null for a given
     * render type.
     */
    fun isCodeIdExists(type: String): Boolean {
        return codes?.firstOrNull {
            it.type == type
        } != null
    }
}
