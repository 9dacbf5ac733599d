/*
 * Plain holder for one recommended app's name, English and Chinese descriptions, package name,
 * markets and detail link, all nullable.
 */
package cn.galrarex.blehelper.data.remote.entity

class RecommendApp {
    var name: String? = null
    var descriptionEn: String? = null
    var descriptionCn: String? = null
    var packageName: String? = null
    var markets: String? = null
    var detailUrl: String? = null

    /**
     * The two descriptions are labelled description_en and description_cn rather than by their
     * property names.
     */
    override fun toString(): String {
        return "RecommendApp(name=$name, description_en=$descriptionEn, description_cn=$descriptionCn, packageName=$packageName, markets=$markets, detailUrl=$detailUrl)"
    }
}
