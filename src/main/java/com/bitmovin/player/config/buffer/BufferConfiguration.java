/*
 * A buffer configuration that can be sent in a Parcel. Its parcel form carries only the forward
 * duration of audioAndVideo, written as a boxed value so that a null duration survives the round
 * trip.
 */
package com.bitmovin.player.config.buffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.Configuration;

/**
 * Buffer targets of the player, for audio and video together.
 */
public class BufferConfiguration extends Configuration {
    /**
     * Starts as an empty media-type configuration, so getAudioAndVideo is non-null unless a caller
     * sets null.
     */
    private BufferMediaTypeConfiguration audioAndVideo = new BufferMediaTypeConfiguration();

    public BufferConfiguration() {
    }

    private BufferConfiguration(Parcel in) {
        super(in);
        // readValue returns the boxed Double or null, matching writeValue, so an unset duration
        // stays null.
        Double forward = (Double) in.readValue(Double.class.getClassLoader());
        audioAndVideo.setForwardDuration(forward);
    }

    public BufferMediaTypeConfiguration getAudioAndVideo() {
        return audioAndVideo;
    }

    public void setAudioAndVideo(BufferMediaTypeConfiguration audioAndVideo) {
        this.audioAndVideo = audioAndVideo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null audioAndVideo is written as a null duration. Reading it back gives a fresh
        // media-type configuration that holds that null duration.
        dest.writeValue(audioAndVideo != null ? audioAndVideo.getForwardDuration() : null);
    }

    public static final Parcelable.Creator<BufferConfiguration> CREATOR = new Parcelable.Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel source) {
            return new BufferConfiguration(source);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };
}
