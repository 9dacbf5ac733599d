/*
 * Stand-in for SignUtils of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.Nullable;

public class SignUtils {
    /**
     * The first signature of the installed package, or null when the package manager gives none.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static Signature getSignatureInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures == null || info.signatures.length == 0 ? null : info.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
