/*
 * Describes one published APK: version code and name, download URL and MD5, publish time, channel,
 * package name, new-feature text and file size, each of which may be null.
 */
package cn.galrarex.blehelper.entity

class ApkInfo {
    var versionCode: Int? = null
    var versionName: String? = null
    var apkUrl: String? = null
    var apkMd5: String? = null
    var publishTime: Long? = null
    var channel: String? = null
    var packageName: String? = null
    var newFeature: String? = null

    /**
     * 文件大小
     */
    var fileSize: Long? = null
}
