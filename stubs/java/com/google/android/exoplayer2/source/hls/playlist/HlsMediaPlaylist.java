// Stand-in for ExoPlayer's source.hls.playlist.HlsMediaPlaylist; the callers name playlistType d, hasEndTag l and the SCTE tags q (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Collections;
import java.util.List;

/**
 * An HLS media playlist: its segments, type (d), whether it has an end tag (l), its SCTE tags (q),
 * its start time and duration (us).
 */
public final class HlsMediaPlaylist extends HlsPlaylist {
    public static final int PLAYLIST_TYPE_UNKNOWN = 0;
    public static final int PLAYLIST_TYPE_VOD = 1;
    public static final int PLAYLIST_TYPE_EVENT = 2;

    /**
     * One segment: its URL, duration and start (us) and its DRM data (from an EXT-X-KEY), if any.
     */
    public static final class Segment {
        public final String url;
        public final long durationUs;
        public final long relativeStartTimeUs;
        public final DrmInitData drmInitData;

        public Segment(String url, long durationUs, long relativeStartTimeUs, DrmInitData drmInitData) {
            this.url = url;
            this.durationUs = durationUs;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.drmInitData = drmInitData;
        }
    }

    /** The playlist type (PLAYLIST_TYPE_*). */
    public final int d;
    /** Whether the playlist has an EXT-X-ENDLIST tag. */
    public final boolean l;
    /** The SCTE tags. */
    public final List<j> q;
    public final long startTimeUs;
    public final long durationUs;
    public final long targetDurationUs;
    public final long mediaSequence;
    public final List<Segment> segments;

    public HlsMediaPlaylist(String baseUri, List<String> tags, int playlistType, boolean hasEndTag, List<j> scteTags,
                            long startTimeUs, long targetDurationUs, long mediaSequence, List<Segment> segments) {
        super(baseUri, tags);
        this.d = playlistType;
        this.l = hasEndTag;
        this.q = Collections.unmodifiableList(scteTags);
        this.startTimeUs = startTimeUs;
        this.targetDurationUs = targetDurationUs;
        this.mediaSequence = mediaSequence;
        this.segments = Collections.unmodifiableList(segments);
        long duration = 0;
        for (Segment segment : segments) {
            duration += segment.durationUs;
        }
        this.durationUs = duration;
    }
}
