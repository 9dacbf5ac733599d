/*
 * Holds a nullable show flag and a nullable Long time for ad control.
 */
package cn.galrarex.blehelper.entity

class AdCtrlInfo {
    var canShow: Boolean? = null
    var time: Long? = null
}
