// Stand-in for ExoPlayer's source.dash.manifest.SegmentBase (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.C;

import java.util.List;

/**
 * How a representation's segments are found: its initialization, timescale and presentation
 * time offset; the subclasses give the segments.
 */
public abstract class SegmentBase {
    protected final RangedUri initialization;
    protected final long timescale;
    protected final long presentationTimeOffset;

    public SegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    public RangedUri getInitialization(Representation representation) {
        return initialization;
    }

    public long getPresentationTimeOffsetUs() {
        return timescale == 0 ? 0 : presentationTimeOffset * 1_000_000L / timescale;
    }

    /**
     * One whole-file segment with an index range.
     */
    public static class SingleSegmentBase extends SegmentBase {
        final long indexStart;
        final long indexLength;

        public SingleSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset, long indexStart, long indexLength) {
            super(initialization, timescale, presentationTimeOffset);
            this.indexStart = indexStart;
            this.indexLength = indexLength;
        }

        public SingleSegmentBase() {
            this(null, 1, 0, 0, 0);
        }

        public RangedUri getIndex() {
            return indexLength <= 0 ? null : new RangedUri(null, indexStart, indexLength);
        }
    }

    /**
     * A segment of a timeline: start time and duration, in the timescale.
     */
    public static class SegmentTimelineElement {
        final long startTime;
        final long duration;

        public SegmentTimelineElement(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    /**
     * Numbered segments, of a fixed duration or from a timeline.
     */
    public abstract static class MultiSegmentBase extends SegmentBase {
        final long startNumber;
        final long duration;
        final List<SegmentTimelineElement> segmentTimeline;

        public MultiSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
                                long duration, List<SegmentTimelineElement> segmentTimeline) {
            super(initialization, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.duration = duration;
            this.segmentTimeline = segmentTimeline;
        }

        public long getFirstSegmentNum() {
            return startNumber;
        }

        /**
         * The number of segments in a period of the given duration (us); -1 when unbounded.
         */
        public long getSegmentCount(long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.size();
            }
            if (periodDurationUs == C.TIME_UNSET || duration == 0) {
                return -1;
            }
            long durationUs = duration * 1_000_000L / timescale;
            return (periodDurationUs + durationUs - 1) / durationUs;
        }

        public long getSegmentTimeUs(long sequenceNumber) {
            long unscaledTime;
            if (segmentTimeline != null) {
                unscaledTime = segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime - presentationTimeOffset;
            } else {
                unscaledTime = (sequenceNumber - startNumber) * duration;
            }
            return unscaledTime * 1_000_000L / timescale;
        }

        public long getSegmentDurationUs(long sequenceNumber, long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.get((int) (sequenceNumber - startNumber)).duration * 1_000_000L / timescale;
            }
            return duration * 1_000_000L / timescale;
        }

        public abstract RangedUri getSegmentUrl(Representation representation, long index);
    }

    /**
     * Segments listed one by one.
     */
    public static class SegmentList extends MultiSegmentBase {
        final List<RangedUri> mediaSegments;

        public SegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long duration,
                           List<SegmentTimelineElement> segmentTimeline, List<RangedUri> mediaSegments) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.mediaSegments = mediaSegments;
        }

        @Override
        public long getSegmentCount(long periodDurationUs) {
            return mediaSegments.size();
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long index) {
            return mediaSegments.get((int) (index - startNumber));
        }
    }

    /**
     * Segments whose URLs a template builds.
     */
    public static class SegmentTemplate extends MultiSegmentBase {
        final UrlTemplate initializationTemplate;
        final UrlTemplate mediaTemplate;
        final long endNumber;

        public SegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
                               long endNumber, long duration, List<SegmentTimelineElement> segmentTimeline,
                               UrlTemplate initializationTemplate, UrlTemplate mediaTemplate) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
            this.endNumber = endNumber;
        }

        @Override
        public RangedUri getInitialization(Representation representation) {
            if (initializationTemplate != null) {
                String url = initializationTemplate.buildUri(representation.format.id, 0, representation.format.bitrate, 0);
                return new RangedUri(url, 0, -1);
            }
            return super.getInitialization(representation);
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long sequenceNumber) {
            long time = segmentTimeline != null ? segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime
                    : (sequenceNumber - startNumber) * duration;
            String url = mediaTemplate.buildUri(representation.format.id, sequenceNumber, representation.format.bitrate, time);
            return new RangedUri(url, 0, -1);
        }

        @Override
        public long getSegmentCount(long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.size();
            }
            if (endNumber != C.INDEX_UNSET) {
                return endNumber - startNumber + 1;
            }
            return super.getSegmentCount(periodDurationUs);
        }
    }
}
