/*
 * Resp subclass whose data field carries a nullable string payload.
 */
package cn.galrarex.blehelper.data.remote.entity

class StringResp : Resp() {
    var data: String? = null
}
