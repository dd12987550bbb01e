/*
 * Groups a content's option entries by kind, so the user can mark them with actions before the
 * same object is handed back for processing. The lists are kept as passed rather than copied.
 */
package com.bitmovin.player.offline.options;

import java.util.List;

/**
 * The tracks of one offline content offered for download, by kind; the thumbnail entry is null
 * when the source has no thumbnail track.
 */
public class OfflineContentOptions {
    private final List<VideoOfflineOptionEntry> videoOptions;
    private final List<AudioOfflineOptionEntry> audioOptions;
    private final List<TextOfflineOptionEntry> textOptions;
    private final ThumbnailOfflineOptionEntry thumbnailOption;

    public OfflineContentOptions(List<VideoOfflineOptionEntry> videoOptions, List<AudioOfflineOptionEntry> audioOptions,
                                 List<TextOfflineOptionEntry> textOptions, ThumbnailOfflineOptionEntry thumbnailOption) {
        // Because this list is not copied, changes the caller makes to it later show up here too.
        this.videoOptions = videoOptions;
        this.audioOptions = audioOptions;
        this.textOptions = textOptions;
        this.thumbnailOption = thumbnailOption;
    }

    /**
     * Returns the held list itself, so an action set on an entry from here is seen by anything
     * that later reads these options, such as OfflineOptionsBuilder.
     */
    public List<VideoOfflineOptionEntry> getVideoOptions() {
        return videoOptions;
    }

    public List<AudioOfflineOptionEntry> getAudioOptions() {
        return audioOptions;
    }

    public List<TextOfflineOptionEntry> getTextOptions() {
        return textOptions;
    }

    public ThumbnailOfflineOptionEntry getThumbnailOption() {
        return thumbnailOption;
    }
}
