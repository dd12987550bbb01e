/*
 * Derives player-facing values from a Cast MediaStatus: audio and subtitle track lists, the active
 * track, position, volume, state checks and live-window figures. The track-list functions filter
 * the MediaInfo track list and then map each remaining track through MediaTrackMappersKt.
 * findAudioTrack and findSubtitleTrack match those mapped tracks against the status's active track
 * ids. Every function accepts a null status and returns a fallback value instead of throwing.
 * Times are read in milliseconds and returned in seconds through TimeUtils.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.Track;
import com.bitmovin.player.subtitle.SubtitleController;
import com.bitmovin.player.util.TimeUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLiveSeekableRange;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class MediaStatusTracksKt {
    /**
     * Keeps tracks whose V0() equals 2, in their original order. A null status, media info or
     * track list falls back to CollectionsKt.emptyList().
     */
    public static final List<MediaTrack> getAudioMediaTracks(MediaStatus receiver) {
        List list;
        if (receiver != null) {
            MediaInfo mediaInfo = receiver.X0();
            if (mediaInfo != null) {
                Iterable mediaTracks = mediaInfo.H0();
                if (mediaTracks != null) {
                    ArrayList audioTracks = new ArrayList();

                    Iterator iterator = mediaTracks.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        MediaTrack it = (MediaTrack) element;
                        byte audioType = 2;
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        boolean isAudio = audioType == it.V0();
                        if (isAudio) {
                            audioTracks.add(element);
                        }
                    }

                    list = (List) audioTracks;
                    return list;
                }
            }
        }

        list = (List) CollectionsKt.emptyList();
        return list;
    }

    /**
     * Maps every audio MediaTrack to an AudioTrack in the same order; an empty or null status
     * gives an empty list.
     */
    public static final List<AudioTrack> getAudioTracks(MediaStatus receiver) {
        Iterable mediaTracks = (Iterable) getAudioMediaTracks(receiver);

        Collection destination;
        Iterator iterator;
        Object item;
        AudioTrack audioTrack;
        // collectionSizeOrDefault presizes the list to the source size, or to 10 if the source is
        // not a Collection.
        destination = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(mediaTracks, 10)));
        iterator = mediaTracks.iterator();

        while (iterator.hasNext()) {
            item = iterator.next();
            MediaTrack it = (MediaTrack) item;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            audioTrack = MediaTrackMappersKt.toAudioTrack(it);
            ((Collection) destination).add(audioTrack);
        }

        return (List) destination;
    }

    /**
     * Two passes: keep tracks whose V0() is 1, then keep only those whose H0() is 2, 1 or -1.
     * Order is preserved, and null inputs fall back to CollectionsKt.emptyList().
     */
    public static final List<MediaTrack> getSubtitleMediaTracks(MediaStatus receiver) {
        List list;
        if (receiver != null) {
            MediaInfo mediaInfo = receiver.X0();
            if (mediaInfo != null) {
                Iterable mediaTracks = mediaInfo.H0();
                if (mediaTracks != null) {
                    ArrayList filteredSubtitles = new ArrayList();
                    Iterator subtitlesList = mediaTracks.iterator();

                    Object element;
                    MediaTrack it;
                    while (subtitlesList.hasNext()) {
                        element = subtitlesList.next();
                        it = (MediaTrack) element;

                        byte textType = 1;
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        if (textType == it.V0()) {
                            filteredSubtitles.add(element);
                        }
                    }

                    // The second pass builds a fresh list, so the result keeps the first pass's
                    // order and is mutable even when it is empty.
                    list = new ArrayList();
                    subtitlesList = filteredSubtitles.iterator();

                    while (subtitlesList.hasNext()) {
                        element = subtitlesList.next();
                        it = (MediaTrack) element;
                        List allowedSubtypes = CollectionsKt.listOf(new Integer[]{2, 1, -1});
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        // H0() is boxed for contains, so it matches by Integer equality against
                        // the three allowed values.
                        if (allowedSubtypes.contains(it.H0())) {
                            list.add(element);
                        }
                    }

                    return list;
                }
            }
        }

        list = (List) CollectionsKt.emptyList();
        return list;
    }

    /**
     * Converts each filtered subtitle MediaTrack with toSubtitleTrack and keeps their order.
     */
    public static final List<SubtitleTrack> getSubtitleTracks(MediaStatus receiver) {
        Iterable mediaTracks = (Iterable) getSubtitleMediaTracks(receiver);

        Collection destination;
        Iterator iterator;
        Object item;
        SubtitleTrack subtitleTrack;
        destination = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(mediaTracks, 10)));
        iterator = mediaTracks.iterator();

        while (iterator.hasNext()) {
            item = iterator.next();
            MediaTrack it = (MediaTrack) item;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            subtitleTrack = MediaTrackMappersKt.toSubtitleTrack(it);
            ((Collection) destination).add(subtitleTrack);
        }

        return (List) destination;
    }

    public static final double getPlaybackPositionSeconds(MediaStatus receiver) {
        // y1() is read as milliseconds and converted to seconds; a null status gives 0.0.
        double position = receiver != null ? TimeUtils.millisecondsToSeconds(receiver.y1()) : 0.0;
        return position;
    }

    /**
     * True for a null status; otherwise true only when both d1() and m0() equal 1, so for example
     * d1() of 1 with m0() of 2 gives false.
     */
    public static final boolean isIdle(MediaStatus receiver) {
        boolean result = false;
        if (receiver == null) {
            return true;
        } else {
            byte expected = 1;
            Integer value = receiver.d1();
            if (value == null || expected != value) {
                return result;
            }

            expected = 1;
            value = receiver.m0();
            if (value != null && expected == value) {
                return true;
            }

            return result;
        }
    }

    public static final int getVolumePercent(MediaStatus receiver) {
        // The fraction is scaled by 100 and the int cast truncates toward zero, so 0.756 becomes
        // 75.
        return receiver != null ? (int)(receiver.z1() * (double)100) : 0;
    }

    /**
     * The window is range end b0() minus range start Y(), clamped at 0; for example Y() of 10000
     * and b0() of 70000 gives 60000 ms, or 60 seconds.
     */
    public static final double getLiveWindowSeconds(MediaStatus receiver) {
        double fallback = 0.0;
        if (receiver != null) {
            MediaLiveSeekableRange range = receiver.V0();
            if (range != null) {
                MediaLiveSeekableRange it = range;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return TimeUtils.millisecondsToSeconds(kotlin.ranges.RangesKt.coerceAtLeast(it.b0() - it.Y(), (long) 0));
            }
        }

        return fallback;
    }

    /**
     * The offset is the position y1() minus the range start Y(), clamped at 0; a position of 25000
     * with a start of 10000 gives 15000 ms, and a position before the start gives 0.
     */
    public static final double getLiveOffsetSeconds(MediaStatus receiver) {
        double fallback = 0.0;
        if (receiver != null) {
            MediaLiveSeekableRange range = receiver.V0();
            if (range != null) {
                long position = receiver.y1();
                MediaLiveSeekableRange it = range;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return TimeUtils.millisecondsToSeconds(kotlin.ranges.RangesKt.coerceAtLeast(position - it.Y(), (long) 0));
            }
        }

        return fallback;
    }

    public static final boolean isPlayingOrBuffering(MediaStatus receiver) {
        // True when d1() is 2 or 4; d1() is read separately for each comparison.
        return receiver != null && receiver.d1() == 2 || receiver != null && receiver.d1() == 4;
    }

    public static final boolean isBuffering(MediaStatus receiver) {
        // Uses the same value 4 as isPlayingOrBuffering, so a buffering status also counts as
        // playing or buffering.
        return receiver != null && (byte)4 == receiver.d1();
    }


    /**
     * Returns null when no available audio track is active.
     */
    public static final com.bitmovin.player.config.track.AudioTrack findAudioTrack(MediaStatus receiver, List<? extends AudioTrack> availableAudioTracks) {
        Intrinsics.checkNotNullParameter(availableAudioTracks, "availableAudioTracks");

        Track track = findActiveTrack(receiver, availableAudioTracks);
        return (com.bitmovin.player.config.track.AudioTrack) track;
    }

    // Returns the first track whose id is among the active track ids of the status
    private static <T extends Track> T findActiveTrack(MediaStatus receiver, List<? extends T> availableTracks) {
        Iterator<? extends T> iterator = availableTracks.iterator();

        T element;
        boolean isActive;
        // Walks the tracks in order until one is active; an empty list, a null status or a null id
        // array ends with null.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            element = iterator.next();
            long[] activeTrackIds = null;
            // A track with a null id never matches, and a non-null id must parse as a long, or
            // Long.parseLong throws NumberFormatException.
            isActive = element.getId() != null
                && (
                    receiver != null
                        ? (activeTrackIds = receiver.Y())
                        : null
                ) != null
                    ? kotlin.collections.ArraysKt.contains(activeTrackIds, Long.parseLong(element.getId()))
                    : false;
        } while(!isActive);

        return element;
    }

    public static final com.bitmovin.player.config.track.SubtitleTrack findSubtitleTrack(MediaStatus receiver, List<? extends SubtitleTrack> availableSubtitleTracks) {
        Intrinsics.checkNotNullParameter(availableSubtitleTracks, "availableSubtitleTracks");

        com.bitmovin.player.config.track.SubtitleTrack activeTrack = (com.bitmovin.player.config.track.SubtitleTrack)findActiveTrack(receiver, availableSubtitleTracks);
        com.bitmovin.player.config.track.SubtitleTrack newCurrentSubtitlesTrack = activeTrack != null ? activeTrack : null;
        // When no available subtitle track is active, OFF_TRACK is returned instead of null.
        if (newCurrentSubtitlesTrack == null) {
            newCurrentSubtitlesTrack = SubtitleController.OFF_TRACK;
        }

        return newCurrentSubtitlesTrack;
    }
}
