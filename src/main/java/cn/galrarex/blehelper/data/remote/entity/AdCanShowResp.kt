/*
 * Adds a nullable boolean payload to the shared Resp code and message.
 */
package cn.galrarex.blehelper.data.remote.entity

class AdCanShowResp : Resp() {
    var data: Boolean? = null
}
