// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
