/*
 * Base response with a code that defaults to zero and an empty message.
 */
package cn.galrarex.blehelper.data.remote.entity

open class Resp {
    var code = 0
    var msg = ""
}
