package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A screen names its layout, title and theme through the hooks below.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    public abstract String[] getActivityClasses();

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** No ads unless a screen names an ad network. */
    protected boolean shouldShowAds() {
        return false;
    }

    public void refreshAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window's decor is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen asks for ads again; refreshAds does nothing unless a screen
        // overrides it.
        refreshAds();
    }

    /**
     * Layout before title; screens call this themselves, since onCreate does not.
     */
    protected void initLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /** Whether ads show for a network; "none" is no ad network. */
    public static class AdManager {
        public boolean shouldShow(Activity activity, String network) {
            // Null counts as no network, like "none"; the compare is case-sensitive.
            return network != null && !"none".equals(network);
        }
    }
}
