package com.mivorio.dev623844.app697370;

public final class AdConfig {
    /** Where on a screen an ad layout stands. */
    public enum Placement {
        /**
         * The only placement; setupAdLayout takes it but does not branch on it.
         */
        CONTENT
    }
}
