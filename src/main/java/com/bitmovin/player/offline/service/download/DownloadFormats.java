/*
 * Static helpers that pick the DRM-bearing Format for an offline download, and that also hold the
 * shared logger and the task factory. For Smooth Streaming they flatten the formats of every
 * stream element. For a DownloadHelper they walk periods, then track groups, then tracks. In both
 * cases the first Format whose drmInitData is non-null wins, or null if none has any. For DASH a
 * StreamKey is resolved to its period, adaptation set and representation. Each public get* method
 * delegates to a private find* method, and DownloadTask and FormatFetcher reach the logger and
 * these lookups only through the public methods.
 */
package com.bitmovin.player.offline.service.download;

import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.bitmovin.player.offline.OfflineContent;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DownloadFormats
{
    /**
     * Logger shared through getLogger by DownloadTask and FormatFetcher; it is named after
     * DownloadTask and set once in the static initializer.
     */
    private static final Logger LOGGER;

    public static final Logger getLogger() {
        return DownloadFormats.LOGGER;
    }

    public static final Object getFirst(final Pair pair) {
        return firstOrNull(pair);
    }

    public static final Object getSecond(final Pair pair) {
        return secondOrNull(pair);
    }

    /**
     * Null-safe pair access: a null pair gives null rather than throwing, so a null
     * license-duration result in DownloadTask just fails its Long.MAX_VALUE comparison.
     */
    private static final <F, S> F firstOrNull(final Pair<F, S> pair) {
        return pair != null ? pair.first : null;
    }

    private static final <F, S> S secondOrNull(final Pair<F, S> pair) {
        return pair != null ? pair.second : null;
    }

    public static final Format smoothFormat(final SsManifest smoothManifest) {
        return findSmoothFormat(smoothManifest);
    }

    public static final int getTrackGroupType(final DashManifest dashManifest, final StreamKey key) {
        return findGroupType(dashManifest, key);
    }
    
    /**
     * Indexes the manifest as period by periodIndex, adaptation set by groupIndex, then
     * representation by trackIndex; an out-of-range group or track index throws, and a null
     * representation fails the Intrinsics check.
     */
    private static final Representation findRepresentationHolder(final DashManifest dashManifest, final StreamKey key) {
        final Representation representation = dashManifest.getPeriod(key.periodIndex).adaptationSets.get(key.groupIndex).representations.get(key.trackIndex);
        Intrinsics.checkNotNullExpressionValue(representation, "getPeriod(streamKey.peri\u2026ons[streamKey.trackIndex]");
        return representation;
    }
    
    private static final int findGroupType(final DashManifest dashManifest, final StreamKey key) {
        // Returns the adaptation set's track type, which DownloadTask passes to
        // DashUtil.loadSampleFormat together with the representation.
        return dashManifest.getPeriod(key.periodIndex).adaptationSets.get(key.groupIndex).type;
    }

    public static final Format getHelperFormat(final DownloadHelper helper) {
        return findHelperFormat(helper);
    }
    
    private static final Format findSmoothFormat(final SsManifest smoothManifest) {
        final SsManifest.StreamElement[] streamElements = smoothManifest.streamElements;
        Intrinsics.checkNotNullExpressionValue(streamElements, "streamElements");
        // Flattens the formats of all stream elements in manifest order; for example, an element
        // with two formats followed by one with a single format gives a three-entry list.
        final ArrayList list = new ArrayList();
        for (int i = 0; i < streamElements.length; ++i) {
            final SsManifest.StreamElement element = streamElements[i];
            // A stream element with a null formats array fails here, before any search runs.
            Intrinsics.checkNotNullExpressionValue(element.formats, "it.formats");
            CollectionsKt.addAll(list, ArraysKt.asList(element.formats));
        }
        // Linear search for the first Format carrying DRM init data; reaching the end without a
        // match leaves obj null, so a manifest with no DRM data yields null.
        final Iterator<Object> iterator = list.iterator();
        Object obj;
        while (true) {
            if (iterator.hasNext()) {
                obj = iterator.next();
                if (((Format)obj).drmInitData != null) {
                    break;
                }
                continue;
            }
            else {
                obj = null;
                break;
            }
        }
        return (Format)obj;
    }

    public static final Representation getRepresentationHolder(final DashManifest dashManifest, final StreamKey key) {
        return findRepresentationHolder(dashManifest, key);
    }
    
    private static final Format findFormatInArray(final TrackGroupArray trackGroups) {
        // Takes the first DRM-bearing format of every group before taking the head of the list, so
        // all groups are scanned even after a match; the result is the match from the
        // lowest-indexed group, or null for an empty array or one without DRM data.
        final Iterable iterable = RangesKt.until(0, trackGroups.length);
        final Collection collection = new ArrayList();
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            final int nextInt = ((IntIterator)iterator).nextInt();
            final TrackGroup group = trackGroups.get(nextInt);
            Intrinsics.checkNotNullExpressionValue(group, "get(it)");
            final Format format = findFormatInGroup(group);
            if (format != null) {
                collection.add(format);
            }
        }
        return (Format)CollectionsKt.firstOrNull((List)collection);
    }
    
    private static final Format findHelperFormat(final DownloadHelper helper) {
        // Same pattern one level up: periods in index order, each reduced by findFormatInArray, so
        // the winner is the first DRM format by period, then group, then track.
        final Iterable iterable = RangesKt.until(0, helper.getPeriodCount());
        final Collection collection = new ArrayList();
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            final int nextInt = ((IntIterator)iterator).nextInt();
            final TrackGroupArray trackGroups = helper.getTrackGroups(nextInt);
            Intrinsics.checkNotNullExpressionValue(trackGroups, "getTrackGroups(it)");
            final Format format = findFormatInArray(trackGroups);
            if (format != null) {
                collection.add(format);
            }
        }
        return (Format)CollectionsKt.firstOrNull((List)collection);
    }
    
    private static final Format findFormatInGroup(final TrackGroup group) {
        // Searches track indices rather than formats, then reads the match again with getFormat; a
        // group with no DRM-bearing track leaves value null and returns null.
        final Iterator<Integer> iterator = RangesKt.until(0, group.length).iterator();
        Integer value;
        while (true) {
            if (iterator.hasNext()) {
                final Integer index = value = iterator.next();
                if (group.getFormat((int)index).drmInitData != null) {
                    break;
                }
                continue;
            }
            else {
                value = null;
                break;
            }
        }
        final Integer found = value;
        Format format;
        if (found != null) {
            format = group.getFormat((int)found);
        }
        else {
            format = null;
        }
        return format;
    }
    
    @RequiresApi(18)
    public static final DownloadTask newDownloadTask(final OfflineContent offlineContent, final String userAgent, final List<? extends StreamKey> streamKeys) {
        Intrinsics.checkNotNullParameter(offlineContent, "offlineContent");
        Intrinsics.checkNotNullParameter(userAgent, "userAgent");
        Intrinsics.checkNotNullParameter(streamKeys, "streamKeys");
        // Mask 4 sets only bit 4: 4 & 4 is non-zero, so checkTracks becomes true despite the false
        // argument, while 4 & 8 is zero, so streamKeys is kept.
        return new DownloadTask(offlineContent, userAgent, false, streamKeys, 4, null);
    }
    
    static {
        final Logger logger = LoggerFactory.getLogger(DownloadTask.class);
        Intrinsics.checkNotNullExpressionValue(logger, "LoggerFactory.getLogger(T::class.java)");
        LOGGER = logger;
    }
}
