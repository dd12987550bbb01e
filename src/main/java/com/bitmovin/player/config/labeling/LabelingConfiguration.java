/*
 * Four optional labelers, each mapping one kind of track or quality to a display string. They are
 * kept as plain nullable fields with getters and setters and no checks.
 */
package com.bitmovin.player.config.labeling;

import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;

/**
 * Labelers that name tracks and qualities for display; an unset labeler (or one that returns
 * null) leaves the item's own label.
 */
public class LabelingConfiguration {
    /**
     * Called with an audio track to get the text shown for it in track lists.
     */
    public interface AudioLabeler {
        String getAudioLabel(AudioTrack track);
    }

    /**
     * Called with a subtitle track to get the text shown for it.
     */
    public interface SubtitleLabeler {
        String getSubtitleLabel(SubtitleTrack track);
    }

    /**
     * Called with a video quality to get its display text, for example a name in place of a bare
     * resolution.
     */
    public interface VideoQualityLabeler {
        String getVideoQualityLabel(VideoQuality quality);
    }

    /**
     * Called with an audio quality to get its display text.
     */
    public interface AudioQualityLabeler {
        String getAudioQualityLabel(AudioQuality quality);
    }

    /**
     * All four start null. A new SourceItem gets an instance with none of them set, so every item
     * shows its own labels until a labeler is set.
     */
    private AudioLabeler audioLabeler;
    private SubtitleLabeler subtitleLabeler;
    private VideoQualityLabeler videoQualityLabeler;
    private AudioQualityLabeler audioQualityLabeler;

    public AudioLabeler getAudioLabeler() {
        return audioLabeler;
    }

    public void setAudioLabeler(AudioLabeler audioLabeler) {
        this.audioLabeler = audioLabeler;
    }

    public SubtitleLabeler getSubtitleLabeler() {
        return subtitleLabeler;
    }

    public void setSubtitleLabeler(SubtitleLabeler subtitleLabeler) {
        this.subtitleLabeler = subtitleLabeler;
    }

    public VideoQualityLabeler getVideoQualityLabeler() {
        return videoQualityLabeler;
    }

    public void setVideoQualityLabeler(VideoQualityLabeler videoQualityLabeler) {
        this.videoQualityLabeler = videoQualityLabeler;
    }

    public AudioQualityLabeler getAudioQualityLabeler() {
        return audioQualityLabeler;
    }

    public void setAudioQualityLabeler(AudioQualityLabeler audioQualityLabeler) {
        this.audioQualityLabeler = audioQualityLabeler;
    }
}
