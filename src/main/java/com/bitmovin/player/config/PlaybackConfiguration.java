package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.track.ForcedSubtitleCallback;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.Validate;

/**
 * Configures the playback.
 */
public class PlaybackConfiguration extends Configuration {

 	/**
 	 * The JSON keys autoplay, muted and timeShift come from these annotations, not from the field
 	 * names. Renaming a field leaves its JSON key unchanged.
 	 */
 	@SerializedName("autoplay")
 	private boolean autoplayEnabled = false;

  	@SerializedName("muted")
 	private boolean muted = false;

 	@SerializedName("timeShift")
 	private boolean timeShiftEnabled = true;

 	private String[] videoCodecPriority = new String[] { "av1", "hevc", "hvc", "vp9", "avc" };
    private String[] audioCodecPriority = new String[] { "ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40" };
    private boolean tunneledPlaybackEnabled = false;
    private SeekMode seekMode = SeekMode.EXACT;
    @Nullable
    private ForcedSubtitleCallback forcedSubtitleCallback = null;

 	/**
 	 * Returns the audio codec priority.
 	 * @return priority-ordered array of audio codecs
 	 */
 	public String[] getAudioCodecPriority() {
        // Returns the stored array itself, not a copy, so changing its elements changes this
        // configuration.
        return audioCodecPriority;
    }

    /**
     * Checks if auto play is enabled
     * @deprecated Please use {@link #isAutoplayEnabled()}.
     * @return <b>true</b> if auto play is enabled, <b>false</b> otherwise
     */
    @Deprecated
    public boolean getAutoplayEnabled() {
        return isAutoplayEnabled();
    }

    /**
     * Get the configured callback for a forced subtitle track
     * @return the callback or <b>null</b> if not configured
     */
    @Nullable
    public ForcedSubtitleCallback getForcedSubtitleCallback() {
        return forcedSubtitleCallback;
    }

    /**
     * Checks if the player is muted
     * @deprecated Please use {@link #isMuted()}.
     * @return <b>true</b> if the player is muted, <b>false</b> otherwise
     */
    @Deprecated
    public boolean getMuted() {
        return isMuted();
    }

    /**
     * Gets frame accurate seek mode
     * @return The seek mode
     */
    public SeekMode getSeekMode() {
        return seekMode;
    }

    /**
     * Checks if TimeShift (DVR) is enabled
     * @deprecated You should use {@link #isTimeShiftEnabled()}.
     * @return <b>true</b> if TimeShift is enabled, <b>false</b> otherwise
     */
    @Deprecated
    public boolean getTimeShiftEnabled() {
        return isTimeShiftEnabled();
    }

 	/**
 	 * Returns the video codec priority.
 	 * @return priority-ordered array of video codecs
 	 */
 	public String[] getVideoCodecPriority() {
 		// Same as the audio list: the live array is returned.
 		return videoCodecPriority;
 	}

    /**
     * Checks if auto play is enabled
     * @return  <b>true</b> if auto play is enabled. <b>false</b> if it is disabled.
     */
    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * Checks if the player is muted
     * @return <b>true</b> if the player is muted, <b>false</b> otherwise
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * Checks if TimeShift (DVR) is enabled
     * @return <b>true</b> if TimeShift is enabled, <b>false</b> otherwise
     */
    public boolean isTimeShiftEnabled() {
        return timeShiftEnabled;
    }

    /**
     * Checks if tunneled video decoding is enabled.
     * @return <b>true</b> if enabled, <b>false</b> otherwise
     */
    public boolean isTunneledPlaybackEnabled() {
        return tunneledPlaybackEnabled;
    }

    /**
 	 * Sets the audio codec priority.
 	 * @param audioCodecPriority priority-ordered array of audioCodecPriority
 	 */
 	public void setAudioCodecPriority(String[] audioCodecPriority) {
        // The given array is kept by reference, not copied.
        this.audioCodecPriority = audioCodecPriority;
    }

    /**
     * Enables or disables auto play
     * @param autoplayEnabled <b>true</b> to enable auto play, <b>false</b> to disable it
     */
    public void setAutoplayEnabled(boolean autoplayEnabled) {
        this.autoplayEnabled = autoplayEnabled;
    }

    /**
     * Enables or disables forced subtitle loading
     * @param forcedSubtitleCallback The callback to use for forced subtitle loading or <b>null</b>
     *                               to disable
     */
    public void setForcedSubtitleCallback(@Nullable ForcedSubtitleCallback forcedSubtitleCallback) {
        this.forcedSubtitleCallback = forcedSubtitleCallback;
    }

    /**
     * Enables or disables muted start
     * @param muted <b>true</b> to enable muted start, <b>false</b> to disable it
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Sets frame accurate seek mode.
     * @param seekMode The seek mode
     */
    public void setSeekMode(@NonNull SeekMode seekMode) {
        Validate.notNull(seekMode);
        this.seekMode = seekMode;
    }

    /**
 	 * Enables or disables TimeShift (DVR).
     *
 	 * @param timeShiftEnabled <b>true</b> to enable TimeShift (DVR), <b>false</b> to disable it
 	 */
 	public void setTimeShiftEnabled(boolean timeShiftEnabled) {
        this.timeShiftEnabled = timeShiftEnabled;
    }

    /**
     * Enables or disables tunneled video decoding.
     * @param tunneledPlaybackEnabled <b>true</b> to enable, <b>false</b> to disable
     */
    public void setTunneledPlaybackEnabled(boolean tunneledPlaybackEnabled) {
        this.tunneledPlaybackEnabled = tunneledPlaybackEnabled;
    }

    /**
 	 * Sets the video codec priority.
 	 * @param videoCodecPriority priority-ordered array of videoCodecPriority
 	 */
 	public void setVideoCodecPriority(String[] videoCodecPriority) {
 		this.videoCodecPriority = videoCodecPriority;
 	}

    /**
     * The field order here must match the Parcel constructor exactly: three flag bytes, two string
     * arrays, the tunneling byte, the seek mode, then the callback.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes, and the reader treats only 1 as true.
        dest.writeByte((byte) (this.autoplayEnabled ? 1 : 0));
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeByte((byte) (this.timeShiftEnabled ? 1 : 0));
        dest.writeStringArray(this.videoCodecPriority);
        dest.writeStringArray(this.audioCodecPriority);
        dest.writeByte((byte) (this.tunneledPlaybackEnabled ? 1 : 0));
        dest.writeParcelable(this.seekMode, flags);
        // A callback that is not Parcelable is written as null. It is dropped and comes back null
        // after a round trip through a Parcel.
        dest.writeParcelable(this.forcedSubtitleCallback instanceof Parcelable ? (Parcelable) this.forcedSubtitleCallback : null, flags);
    }

    public PlaybackConfiguration() {
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private PlaybackConfiguration(Parcel in) {
        super(in);
        this.autoplayEnabled = in.readByte() == 1;
        this.muted = in.readByte() == 1;
        this.timeShiftEnabled = in.readByte() == 1;
        // createStringArray returns null when a null array was written, so a priority list set to
        // null stays null.
        this.videoCodecPriority = in.createStringArray();
        this.audioCodecPriority = in.createStringArray();
        this.tunneledPlaybackEnabled = in.readByte() == 1;
        // Each value is read with the class loader of its declared type, so the parcelled classes
        // can be resolved on read.
        this.seekMode = in.readParcelable(SeekMode.class.getClassLoader());
        this.forcedSubtitleCallback = in.readParcelable(ForcedSubtitleCallback.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlaybackConfiguration> CREATOR = new Parcelable.Creator<PlaybackConfiguration>() {
        @Override
        public PlaybackConfiguration createFromParcel(Parcel source) {
            return new PlaybackConfiguration(source);
        }

        @Override
        public PlaybackConfiguration[] newArray(int size) {
            return new PlaybackConfiguration[size];
        }
    };
}
