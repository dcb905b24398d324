package compat;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks, handed on to the support library.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) when the permission is held, otherwise
     * PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
