/*
 * Adapts a plain string to IText and returns it unchanged as text.
 */
package cn.galrarex.blehelper.entity

import cn.wandersnail.commons.base.interfaces.IText

class StringValue(val value: String) : IText {
    override val text: String
        get() = value
}
