// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
    }
}
