package com.mivorio.dev623844.app697370;

import android.app.Activity;

/**
 * The interstitial helper for the app's ad network, "none": no ad is ever loaded or ready, so
 * show(...) runs its action at once.
 */
final class NoAdInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isEnabled() {
        // Disabled, so no ad is ever loaded.
        return false;
    }

    @Override
    protected boolean canShowIn(Activity activity) {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getState() {
        // No ad is ever ready, so the action runs at once whatever timing this answers.
        return InterstitialTiming.ON_CLOSE;
    }
}
