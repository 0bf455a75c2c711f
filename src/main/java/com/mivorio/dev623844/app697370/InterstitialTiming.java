package com.mivorio.dev623844.app697370;

/** When InterstitialHelperBase runs its pending action. */
public final class InterstitialTiming {
    /** Before the ad shows. */
    public static final int BEFORE_SHOW = 0;
    /** Right after the ad is asked to show. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is closed. */
    public static final int ON_CLOSE = 2;
    /** When the ad is closed or fails. */
    public static final int ON_CLOSE_OR_FAILURE = 3;
}
