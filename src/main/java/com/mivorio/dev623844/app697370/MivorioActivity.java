package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A screen names its layout, title and theme through the hooks below;
 * shouldShowAds and isFeatureEnabled are one question, and refreshAds and reloadAds one action,
 * under two names, so a screen may override either.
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

    protected boolean shouldShowAds() {
        return isFeatureEnabled();
    }

    /** No ads unless a screen names an ad network. */
    protected boolean isFeatureEnabled() {
        return false;
    }

    public void refreshAds() {
    }

    public void reloadAds() {
        refreshAds();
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
        reloadAds();
    }

    protected void initLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /** Whether ads show for a network; "none" is no ad network. */
    public static class AdManager {
        public boolean shouldShow(Activity activity, String network) {
            return network != null && !"none".equals(network);
        }
    }

    public static class FeatureCheck extends AdManager {
        public boolean isEnabled(Activity activity, String network) {
            return shouldShow(activity, network);
        }
    }
}
