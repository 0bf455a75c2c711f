package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** The app has no ad SDK (its network is "none"): a screen that shows no ads gets its ad layout emptied and hidden. */
final class AdHelper {
    static void setupAdLayout(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        // Nothing to do without a layout, or on a MivorioActivity whose shouldShowAds is true; any
        // other activity gets its layout hidden.
        if (adLayout == null || (activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowAds())) {
            return;
        }
        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
    }

    /** An interstitial is over; with no ad network nothing waits on it. */
    static void onInterstitialFinished() {
    }
}
