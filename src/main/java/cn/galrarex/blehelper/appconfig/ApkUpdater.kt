/*
 * Downloads and installs the upgrade package named by the channel's upgrade entry in the app
 * configuration. downloadApk reuses a file already in the external cache when its MD5 matches the
 * expected one. Otherwise it starts a download whose listener reports percent progress and
 * installs the result only when its MD5 matches. The last worker is kept so cancel can stop it,
 * and the activity must forward its request codes through handleActivityResult to the install
 * helper.
 */
package cn.galrarex.blehelper.appconfig

import android.app.Activity

import cn.wandersnail.commons.helper.ApkInstallHelper
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.http.download.DownloadWorker
import cn.galrarex.blehelper.entity.ApkInfo

import java.io.File

class ApkUpdater(private val activity: Activity) {
    /**
     * Set by each downloadApk call that starts a download; null until then, so cancel does nothing
     * before the first download.
     */
    private var worker: DownloadWorker<DownloadInfo>? = null
    private val installHelper = ApkInstallHelper(activity)
    /**
     * 取消任务
     */
    fun cancel() {
        worker?.cancel()
    }


    /**
     * 下载apk
     */
    fun downloadApk(listener: (progress: Int) -> Unit) {
        // Nothing happens without upgrade info, and nothing happens either when the external cache
        // directory is unavailable.
        val apkInfo = getLatestApkInfo() ?: return
        activity.externalCacheDir?.absolutePath?.let {
            val file = File(it, FileUtils.getFileName(apkInfo.apkUrl))
            if (file.exists() && apkInfo.apkMd5 != null && apkInfo.apkMd5 == EncryptUtils.getFileMD5Code(file)) {
                listener(100)
                installHelper.install(file)
                return
            }
            // A missing or mismatching file is removed so the download writes a fresh copy at the
            // same path.
            file.delete()
            worker = EasyHttp.singleDownloadWorkerBuilder()
                .setFileInfo(apkInfo.apkUrl!!, file.absolutePath)
                .setListener(object : DownloadListener<DownloadInfo> {
                    override fun onStateChange(info: DownloadInfo, throwable: Throwable?) {
                        when (info.state) {
                            TaskInfo.State.COMPLETED -> {
                                // A missing expected MD5 also leads to deletion, so a package that
                                // cannot be verified is never installed.
                                if (apkInfo.apkMd5 != null && apkInfo.apkMd5 == EncryptUtils.getFileMD5Code(file)) {
                                    installHelper.install(file)
                                } else {
                                    file.delete()
                                }
                            }
                            TaskInfo.State.CANCEL, TaskInfo.State.ERROR -> {
                                file.delete()
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onProgress(info: DownloadInfo) {
                        if (info.contentLength > 0) {
                            // Multiplying before dividing keeps precision: 512 of 2048 bytes gives
                            // 51200 / 2048 = 25. An unknown length (0 or less) reports nothing.
                            val progress = (info.completionLength * 100 / info.contentLength).toInt()
                            listener(progress)
                        }
                    }
                }).build()
        }
    }

    /**
     * 获取最新的包信息
     */
    fun getLatestApkInfo(): ApkInfo? {
        return AppConfigManager.getApkInfo()
    }

    /**
     * 是否有新版本
     */
    fun hasNewVersion(): Boolean {
        val apkInfo = getLatestApkInfo() ?: return false
        // A missing version code counts as 0, so it is not newer than the installed one. A
        // different package name never counts as an update.
        val versionCode = apkInfo.versionCode ?: 0
        return apkInfo.packageName == activity.packageName && versionCode > AppUtils.getVersionCode()
    }

    fun handleActivityResult(requestCode: Int) {
        installHelper.onActivityResult(requestCode)
    }
}
