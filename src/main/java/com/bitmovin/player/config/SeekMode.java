/*
 * Four seek modes that can be sent in a Parcel. Each constant is written as its name and read back
 * with valueOf.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a seek lands: exactly on the target or on a sync frame near it.
 */
public enum SeekMode implements Parcelable {
    EXACT,
    NEXT_SYNC,
    CLOSEST_SYNC,
    PREVIOUS_SYNC;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels hold the name, so reordering the constants keeps them readable. Renaming a
        // constant makes valueOf throw on a parcel that holds the old name.
        dest.writeString(name());
    }

    public static final Parcelable.Creator<SeekMode> CREATOR = new Parcelable.Creator<SeekMode>() {
        @Override
        public SeekMode createFromParcel(Parcel source) {
            return SeekMode.valueOf(source.readString());
        }

        @Override
        public SeekMode[] newArray(int size) {
            return new SeekMode[size];
        }
    };
}
