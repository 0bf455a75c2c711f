/*
 * Stand-in for the support library's ActivityCompat. It replaces the class of this name in
 * support-v4 r7, which lacks the permission calls this app makes, and so also keeps
 * invalidateOptionsMenu, which r7's FragmentActivity calls. Each call hands on to the framework.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
