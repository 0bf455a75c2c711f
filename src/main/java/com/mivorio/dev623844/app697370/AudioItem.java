package com.mivorio.dev623844.app697370;

import android.os.Parcel;
import android.os.Parcelable;

/** The item an audio service broadcasts with its state; it carries no fields in this app, which plays no audio. */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        // Nothing is written, so no file descriptor needs flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
