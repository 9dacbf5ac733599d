/*
 * Receives the outcome of the TTAdSdk.init call that ByteDanceProvider starts and logs it, as an
 * error or a debug line, with the account's app name, app id and owner.
 */
package ads.bytedance

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger

import com.bytedance.sdk.openadsdk.TTAdSdk

class ProviderInitCallback(private val logger: AdLogger, private val account: AdAccount) : TTAdSdk.InitCallback {
    override fun fail(code: Int, msg: String?) {
        logger.e("穿山甲初始化失败，name = ${account.unionAppName}， appId = ${account.unionAppId}，owner = ${account.owner}")
    }

    override fun success() {
        logger.d("穿山甲初始化成功，name = ${account.unionAppName}， appId = ${account.unionAppId}，owner = ${account.owner}")
    }
}
