/*
 * Static helpers for the HLS handler that read ExoPlayer timeline windows and pick out playlist
 * tags not yet announced. Each window lookup fills a newly allocated Timeline.Window; the
 * current-window variant bounds-checks the index and returns null when it is out of range, while
 * getWindow passes its index straight through.
 */
package com.bitmovin.player.metadata.hls;

import com.bitmovin.player.model.Metadata;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.util.helpers.MetadataConverter;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.playlist.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HlsMetadataUtilsKt {

    public static final Timeline.Window getWindow(Timeline timeline, int windowIndex) {
        return HlsMetadataUtilsKt.getWindowInfo(timeline, windowIndex);
    }

    public static final Timeline.Window getCurrentWindowInfo(PlayerAdapter exoPlayer) {
        return HlsMetadataUtilsKt.getCurrentWindow(exoPlayer);
    }

    /**
     * Returns null when the player's window index is negative or not below the timeline's window
     * count, e.g. index 2 with 2 windows gives null.
     */
    private static final Timeline.Window getCurrentWindow(PlayerAdapter exoPlayer) {
        Object result = null;
        if (exoPlayer.getCurrentWindowIndex() >= 0) {
            int windowIndex = exoPlayer.getCurrentWindowIndex();
            Timeline currentTimeline = exoPlayer.getCurrentTimeline();
            if (windowIndex < currentTimeline.getWindowCount()) {
                Timeline timeline = exoPlayer.getCurrentTimeline();
                result = HlsMetadataUtilsKt.getWindowInfo(timeline, exoPlayer.getCurrentWindowIndex());
            }
        }
        return (Timeline.Window) result;
    }

    private static final Timeline.Window getWindowInfo(Timeline timeline, int windowIndex) {
        final Timeline.Window window = new Timeline.Window();
        timeline.getWindow(windowIndex, window);
        return window;
    }

    public static final List<Metadata> filterNewTags(List<j> scteTags,
            HashSet<j> parsedTags) {
        return HlsMetadataUtilsKt.convertNewTags(scteTags, parsedTags);
    }

    /**
     * Two passes: the first collects tags absent from parsedTags in input order, the second
     * records each in parsedTags and converts it. As the set is updated only in the second pass, a
     * tag repeated within one input list is returned once per occurrence, while a tag seen in an
     * earlier call is skipped.
     */
    private static final List<Metadata> convertNewTags(List<? extends j> scteTags,
            HashSet<j> parsedTags) {
        List<j> newTags = new ArrayList<>();
        Iterator<? extends j> iterator;
        for (iterator = scteTags.iterator(); iterator.hasNext(); ) {
            j tag = iterator.next();
            if (!parsedTags.contains(tag)) {
                newTags.add(tag);
            }
        }
        // Capacity hint only, sized to newTags.
        final Collection<Metadata> metadataList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newTags, 10));
        for (iterator = newTags.iterator(); iterator.hasNext(); ) {
            j tag = iterator.next();
            parsedTags.add(tag);
            metadataList.add(MetadataConverter.createScteMetadata(tag));
        }
        return (List<Metadata>) metadataList;
    }

}
