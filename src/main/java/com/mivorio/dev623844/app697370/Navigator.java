package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.content.Intent;

/** Opens screens through the app's interstitial helper, which runs the opening at the point its timing sets. */
final class Navigator {
    /**
     * This helper never has an ad ready, so show runs the start at once.
     */
    private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    static void startActivity(final Activity activity, final Intent intent) {
        interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
