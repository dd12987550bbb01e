package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the parcelable configurations; each subclass writes and reads its own fields.
 */
public abstract class Configuration implements Parcelable {

    protected Configuration() {
    }

    protected Configuration(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
