/*
 * Defines the playback controls and status queries that CastPlayer carries out against a cast
 * session, along with the start and stop lifecycle from Startable. CastPlayer treats positions as
 * seconds, keeps volume within 0 to 100, and ignores the flag in both WithFlag variants.
 */
package com.bitmovin.player.cast.remote;

import com.bitmovin.player.config.SeekMode;
import com.bitmovin.player.lifecycle.Startable;

public interface RemotePlayer extends Startable {
    void timeShiftWithFlag(double offset, boolean seekStartedFromController);

    void onPlaybackSpeedChanged(float speed);

    void onSeekModeChanged(SeekMode mode);

    void seekWithFlag(double position, boolean seekStartedFromController);

    float getPlaybackSpeed();

    int getVolume();

    int getDroppedFrames();

    boolean isLive();

    boolean isMuted();

    boolean isPaused();

    boolean isPlaying();

    boolean isStalled();

    void mute();

    void pause();

    void play();

    void seek(double position);

    void setPlaybackSpeed(float speed);

    void setVolume(int volume);

    void timeShift(double offset);

    void unmute();
}
