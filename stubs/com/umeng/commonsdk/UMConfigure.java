/*
 * Stand-in for Umeng's UMConfigure (an analytics service, not served here and not rebuilt): it
 * only logs each call under the tag "Umeng", so a test can see through ShadowLog that init ran.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "UMConfigure.init channel=" + channel + " deviceType=" + deviceType);
    }
}
