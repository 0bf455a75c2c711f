package com.mivorio.dev623844.app697370;

import android.os.Build;

/** Devices on which no app can set the wallpaper. */
final class DeviceSupport {
    /** Amazon's Fire TV devices (models AFT...) have no wallpaper. */
    static boolean isWallpaperUnsupported() {
        // The constant goes first in equalsIgnoreCase, so a null manufacturer is false, not an
        // exception.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }
}
