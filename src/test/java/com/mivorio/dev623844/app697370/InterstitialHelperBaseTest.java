/*
 * Drives InterstitialHelperBase with a stub whose ad readiness and timing are fixed. The first
 * test checks when show(...) runs its action for each timing, and that closes and failures never
 * run it twice. The second test feeds audio-state broadcasts straight to the receiver and checks
 * the static fields it shares with the helper.
 */
package com.mivorio.dev623844.app697370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * Counts runs of the action passed to show, and shown() resets it.
     */
    private int runs;

    /** A helper whose ad readiness and timing the test sets. */
    private static final class Helper extends InterstitialHelperBase {
        final boolean ready;
        final int timing;

        Helper(int timing, boolean ready) {
            this.timing = timing;
            this.ready = ready;
        }

        @Override protected boolean isEnabled() { return true; }
        @Override protected boolean canShowIn(Activity activity) { return true; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected boolean isReady() { return ready; }
        @Override protected int getState() { return timing; }
    }

    private Helper shown(int timing, boolean ready) {
        runs = 0;
        Helper helper = new Helper(timing, ready);
        // show must return whether the ad was ready.
        assertEquals(ready, helper.show(() -> runs++));
        return helper;
    }

    @Test
    public void eachTimingRunsTheActionAtItsPointAndOnce() {
        // BEFORE_SHOW and AFTER_SHOW run the action during show, and later close or failure
        // callbacks add nothing.
        for (int timing : new int[] {InterstitialTiming.BEFORE_SHOW, InterstitialTiming.AFTER_SHOW}) {
            Helper helper = shown(timing, true);
            assertEquals(1, runs);
            helper.onAdClosed();
            helper.onAdFailed();
            assertEquals(1, runs);
        }

        Helper onClose = shown(InterstitialTiming.ON_CLOSE, true);
        assertEquals(0, runs);
        // ON_CLOSE ignores a failure and runs once, however many closes arrive.
        onClose.onAdFailed();
        assertEquals(0, runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(1, runs);

        Helper onCloseOrFailure = shown(InterstitialTiming.ON_CLOSE_OR_FAILURE, true);
        assertEquals(0, runs);
        // ON_CLOSE_OR_FAILURE runs on the failure, so the later close adds nothing.
        onCloseOrFailure.onAdFailed();
        onCloseOrFailure.onAdClosed();
        assertEquals(1, runs);

        // With no ready ad, the action runs at once even for ON_CLOSE, and a stray close does not
        // run it again.
        Helper notReady = shown(InterstitialTiming.ON_CLOSE, false);
        assertEquals(1, runs);
        notReady.onAdClosed();
        assertEquals(1, runs);
    }

    @Test
    public void receiverTakesTheFirstPauseOnlyAndUnregisteringAlwaysClears() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        // The receiver works on static fields, so the test seeds them directly.
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingPlaybackItem = true;

        // A Playing state leaves both fields untouched.
        receiver.onReceive(context, state(AudioService.State.Playing));
        assertTrue(InterstitialHelperBase.awaitingPlaybackItem);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        // The first Paused ends the wait and replaces the pending item with a new one.
        receiver.onReceive(context, state(AudioService.State.Paused));
        assertFalse(InterstitialHelperBase.awaitingPlaybackItem);
        assertNotSame(earlier, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = earlier;
        // Once nothing is waiting, a further Paused leaves the item alone.
        receiver.onReceive(context, state(AudioService.State.Paused));
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        // Unregistering needs the broadcast manager to be set and must null the receiver.
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        InterstitialHelperBase.audioReceiver = receiver;
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
    }

    /** The receiver's action and extra names are empty strings in the app's code. */
    private static Intent state(AudioService.State state) {
        // The state travels as its enum name.
        return new Intent("").putExtra("", state.name());
    }
}
