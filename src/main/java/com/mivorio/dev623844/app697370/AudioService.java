package com.mivorio.dev623844.app697370;

/** The states an audio service broadcasts, as InterstitialHelperBase's receiver reads them; nothing in this app plays audio. */
public final class AudioService {
    /**
     * The receiver gets these by name, as the test's state() sends them.
     */
    public enum State {
        Preparing, Stopped, Playing, Paused
    }
}
