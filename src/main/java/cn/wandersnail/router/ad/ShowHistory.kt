/*
 * Persists the last display time for each account and ad type as one JSON string in the default
 * MMKV store, nested by account id and then by type. Every read and every write reparses the whole
 * string.
 */
package cn.wandersnail.router.ad

import com.tencent.mmkv.MMKV
import org.json.JSONObject

object ShowHistory {
    private fun getOrSetDisplayTime(accountId: Int, type: String, time: Long? = null): Long {
        val historyJson = MMKV.defaultMMKV().run {
            val str = decodeString("_router_ad_show_history")
            if (str.isNullOrEmpty()) JSONObject() else JSONObject(str)
        }
        var accountJson = historyJson.optJSONObject(accountId.toString())
        if (accountJson == null) {
            accountJson = JSONObject()
            // A missing account entry is added even on reads, but only writes persist it.
            historyJson.put(accountId.toString(), accountJson)
        }
        return if (time != null) {
            accountJson.put(type, time)
            MMKV.defaultMMKV().encode("_router_ad_show_history", historyJson.toString())
            time
        } else {
            // Unset types read as 0.
            accountJson.optLong(type)
        }
    }

    fun getDisplayTime(accountId: Int, type: String): Long {
        return getOrSetDisplayTime(accountId, type)
    }

    fun setDisplayTime(accountId: Int, type: String, time: Long) {
        getOrSetDisplayTime(accountId, type, time)
    }
}
