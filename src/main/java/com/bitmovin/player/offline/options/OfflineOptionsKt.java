/*
 * Static helpers that build offline option entries and bundle them into an OfflineContentOptions.
 * Each create method passes its arguments unchanged to the matching entry constructor, except the
 * thumbnail builder, which supplies its own stream key. getStreamKey reads the key back from any
 * entry.
 */
package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class OfflineOptionsKt {
    /**
     * Throws NullPointerException on a null entry, since the key is read through it.
     */
    public static final StreamKey getStreamKey(OfflineOptionEntry entry) {
        StreamKey streamKey = entry.getStreamKey();
        return streamKey;
    }

    public static final OfflineContentOptions createOptions(List<? extends VideoOfflineOptionEntry> videoOptionEntries, List<? extends AudioOfflineOptionEntry> audioOptionEntries, List<? extends TextOfflineOptionEntry> textOptionEntries, ThumbnailOfflineOptionEntry thumbnailOptionEntries) {
        // The raw List casts drop the wildcard element types so the lists match the constructor's
        // parameter types; the casts themselves do not copy the lists.
        return new OfflineContentOptions(
            (List) videoOptionEntries,
            (List) audioOptionEntries,
            (List) textOptionEntries,
            thumbnailOptionEntries
        );
    }

    public static final VideoOfflineOptionEntry createVideoEntry(String id, int groupIndex, String trackName, String languageCode, String mimeType, int width, int height, float bandwidth, StreamKey streamKey, OfflineOptionEntryState state) {
        return new VideoOfflineOptionEntry(id, groupIndex, trackName, languageCode, mimeType, width, height, bandwidth, streamKey, state);
    }

    public static final AudioOfflineOptionEntry createAudioEntry(String id, int groupIndex, String trackName, String languageCode, String mimeType, int numberOfChannels, int bandwidth, StreamKey streamKey, OfflineOptionEntryState state) {
        return new AudioOfflineOptionEntry(id, groupIndex, trackName, languageCode, mimeType, numberOfChannels, bandwidth, streamKey, state);
    }

    public static final TextOfflineOptionEntry createTextEntry(String id, int groupIndex, String trackName, String languageCode, String mimeType, StreamKey streamKey, OfflineOptionEntryState state) {
        return new TextOfflineOptionEntry(id, groupIndex, trackName, languageCode, mimeType, streamKey, state);
    }

    public static final ThumbnailOfflineOptionEntry createThumbnailEntry(String id, OfflineOptionEntryState state) {
        // Every thumbnail entry gets the same key, with period, group and track indexes all 0,
        // whatever its id.
        return new ThumbnailOfflineOptionEntry(id, new StreamKey(0, 0, 0), state);
    }
}
