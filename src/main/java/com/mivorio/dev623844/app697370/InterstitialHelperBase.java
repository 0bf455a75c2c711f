/*
 * A base for interstitial helpers that runs a caller's action at a point chosen by getState:
 * before the readiness check, after it, when the ad closes, or when it closes or fails. If the ad
 * is not ready, the action runs at once. runPendingAction drops the action after running it, so
 * one show call runs it no more than once. The class also holds static, process-wide audio state:
 * a receiver that, when it sees a Paused state while awaitingPlaybackItem is set, stores the
 * intent's item in pendingAudioItem and clears the flag.
 */
package com.mivorio.dev623844.app697370;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean dismissOnRun = true;

    static Context appContext;

    protected abstract boolean isEnabled();

    protected abstract boolean canShowIn(Activity activity);

    protected abstract void load();
    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract int getState();

    /**
     * Returns isReady(). For example, with ON_CLOSE timing and an ad that is ready, the action is
     * kept until onAdClosed; with AFTER_SHOW it runs here before the method returns.
     */
    public final boolean show(Runnable whenDone) {
        pendingAction = whenDone;
        if (getState() == InterstitialTiming.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean success = isReady();
        // If not ready, this ensures the pending action is run.
        if (!success || getState() == InterstitialTiming.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return success;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected void onDismissed() {
    }

    protected final void onAdClosed() {
        if ((getState() == InterstitialTiming.ON_CLOSE) ||
                (getState() == InterstitialTiming.ON_CLOSE_OR_FAILURE)) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getState() == InterstitialTiming.ON_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    static boolean awaitingPlaybackItem;
    static AudioItem pendingAudioItem;
    static AudioServiceReceiver audioReceiver = null;
    static LocalBroadcastManager localBroadcastManager;

    /**
     * A receiver that is no longer registered only logs the IllegalArgumentException. The field is
     * nulled either way, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent == null) || !"".equals(intent.getAction())) {
                return;
            }
            AudioService.State state = AudioService.State.valueOf(intent.getStringExtra(""));
            switch (state) {
                case Preparing:
                case Stopped:
                case Playing:
                    break;

                case Paused:
                    if (awaitingPlaybackItem) {
                        pendingAudioItem = intent.getParcelableExtra("");
                        awaitingPlaybackItem = false;
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
