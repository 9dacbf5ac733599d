/*
 * Holds one text banner's title, detail link and image link, all nullable.
 */
package cn.galrarex.blehelper.data.remote.entity

class TextBanner {
    var title: String? = null
    var detailUrl: String? = null
    var imgUrl: String? = null

    override fun toString(): String {
        return "TextBanner(title=$title, detailUrl=$detailUrl, imgUrl=$imgUrl)"
    }
}
