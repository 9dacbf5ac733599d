/*
 * Stand-in for PermissionsRequester of the cn.wandersnail.commons library (the app maker's own
 * library, which cannot be used here); written from this app's calls. Asks the activity for the
 * runtime permissions not yet granted and reports the refused ones.
 */
package cn.wandersnail.commons.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsRequester {
    /** Request code of its own; within 16 bits, as FragmentActivity demands. */
    private static final int REQUEST_CODE = 0x3A51;
    private final Activity activity;
    private Callback callback;
    private List<String> asked = new ArrayList<>();

    public interface Callback {
        /**
         * @param refusedPermissions the permissions still not granted; empty when all are
         */
        void onRequestResult(@NonNull List<String> refusedPermissions);
    }

    public PermissionsRequester(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks for those of the permissions that are not granted yet; with none missing the callback
     * gets an empty list at once.
     */
    public void checkAndRequest(@NonNull List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(missing);
        } else {
            asked = missing;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Nothing is started for a result here, so every code is foreign to it.
     */
    public void onActivityResult(int requestCode) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Empty arrays mean the request was interrupted: everything asked counts as refused.
        List<String> refused = new ArrayList<>();
        if (permissions.length == 0) {
            refused.addAll(asked);
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        report(refused);
    }

    private void report(List<String> refused) {
        if (callback != null) {
            callback.onRequestResult(refused);
        }
    }
}
