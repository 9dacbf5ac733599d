/*
 * Wraps android.util.Log behind an on/off switch and a tag that can be changed. Each method
 * forwards to the Log level of the same name only while enabled is true. AdProvider sets enabled
 * from its debug flag and hands this logger to every platform provider it initializes.
 */
package cn.wandersnail.router.ad

import android.util.Log

class AdLogger {
    /**是否打印日志*/
    var enabled = false
    /**
     * Starts as "AdDebug" and can be replaced at any time; later calls use the new tag.
     */
    var tag = TAG

    fun d(msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
    }

    fun d(msg: String, t: Throwable?) {
        if (enabled) {
            Log.d(tag, msg, t)
        }
    }

    fun e(msg: String) {
        if (enabled) {
            Log.e(tag, msg)
        }
    }

    fun e(msg: String, t: Throwable?) {
        if (enabled) {
            Log.e(tag, msg, t)
        }
    }

    fun i(msg: String) {
        if (enabled) {
            Log.i(tag, msg)
        }
    }

    fun i(msg: String, t: Throwable?) {
        if (enabled) {
            Log.i(tag, msg, t)
        }
    }

    fun v(msg: String) {
        if (enabled) {
            Log.v(tag, msg)
        }
    }

    fun v(msg: String, t: Throwable?) {
        if (enabled) {
            Log.v(tag, msg, t)
        }
    }

    fun w(msg: String) {
        if (enabled) {
            Log.w(tag, msg)
        }
    }

    fun w(msg: String, t: Throwable?) {
        if (enabled) {
            Log.w(tag, msg, t)
        }
    }

    companion object {
        private const val TAG = "AdDebug"
    }
}
