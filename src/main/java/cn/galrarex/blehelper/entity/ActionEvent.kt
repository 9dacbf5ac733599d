/*
 * Pairs an action string with data, which defaults to a new Any when omitted.
 */
package cn.galrarex.blehelper.entity

open class ActionEvent(val action: String, val data: Any = Any())
