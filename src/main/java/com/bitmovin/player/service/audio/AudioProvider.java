package com.bitmovin.player.service.audio;

import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.lifecycle.Startable;

/**
 * Knows the audio tracks of the loaded source and which one plays.
 */
public interface AudioProvider extends Startable {
    AudioTrack getAudio();

    AudioTrack[] getAvailableAudio();

    void setAudio(String trackId);
}
