/*
 * Stand-in for IText of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Kotlin, because StringValue overrides
 * `val text`.
 */
package cn.wandersnail.commons.base.interfaces

/** Something that is shown as a line of text. */
interface IText {
    val text: String
}
