package cn.wandersnail.router.ad

import com.tencent.mmkv.MMKV
import org.json.JSONObject

object ShowHistory {
    /**
     * Stored as {accountId: {type: time}}. With time null this only reads and returns 0 for an
     * unknown type; with time set it rewrites the whole JSON.
     */
    private fun setOrPut(accountId: Int, type: String, time: Long? = null): Long {
        val wholeJson = MMKV.defaultMMKV().run {
            val str = decodeString("_router_ad_show_history")
            if (str.isNullOrEmpty()) JSONObject() else JSONObject(str)
        }
        // A missing account entry is created even on reads, but only a write persists it.
        var typedJson = wholeJson.optJSONObject(accountId.toString())
        if (typedJson == null) {
            typedJson = JSONObject()
            wholeJson.put(accountId.toString(), typedJson)
        }
        val r = if (time != null) {
            typedJson.put(type, time)
            MMKV.defaultMMKV().encode("_router_ad_show_history", wholeJson.toString())
            time
        } else {
            typedJson.optLong(type)
        }
        return r
    }

    fun getDisplayTime(accountId: Int, type: String): Long {
        return setOrPut(accountId, type)
    }

    fun setDisplayTime(accountId: Int, type: String, time: Long) {
        setOrPut(accountId, type, time)
    }
}
