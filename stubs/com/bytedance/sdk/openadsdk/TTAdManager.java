// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Requests nothing, where the SDK asks for its runtime permissions.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
