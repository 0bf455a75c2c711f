package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How a photo becomes the wallpaper when the screens cannot simply set it. */
final class WallpaperHelper {
    /** The "set as" chooser (ACTION_ATTACH_DATA) is used from Gingerbread on; before it the photo is set directly. */
    static boolean supportsSetAsIntent() {
        // Gingerbread is API 9; every later release also takes the chooser.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether openAlternative stands in when no app takes the "set as" chooser. It does not: the
     * screens then set the photo through WallpaperManager themselves.
     */
    static boolean isAlternativeAvailable() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void openAlternative(Activity activity) {
        // The chooser, titled by set_as_chooser_title, lets the user pick which picker opens.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
