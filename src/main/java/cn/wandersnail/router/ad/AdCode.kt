/*
 * One entry of an account's codes list, filled by Gson from the ad JSON.
 */
package cn.wandersnail.router.ad

/**
 * One ad slot of an account: type is "splash", "banner", "native", "instl" or "reward_video".
 */
class AdCode {
    var type: String? = null
    var renderType: Int? = null
    var codeId: String? = null
}
