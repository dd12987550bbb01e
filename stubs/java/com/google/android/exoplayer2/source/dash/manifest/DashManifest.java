// Stand-in for ExoPlayer's source.dash.manifest.DashManifest; the callers name the period duration (us) g(int) (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A DASH manifest (MPD): timing attributes (ms), whether it is dynamic (live), and its periods.
 */
public class DashManifest {
    public final long availabilityStartTimeMs;
    public final long durationMs;
    public final long minBufferTimeMs;
    public final boolean dynamic;
    public final long minUpdatePeriodMs;
    public final long timeShiftBufferDepthMs;
    public final long suggestedPresentationDelayMs;
    public final long publishTimeMs;
    public final Uri location;
    private final List<Period> periods;

    public DashManifest(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic,
                        long minUpdatePeriodMs, long timeShiftBufferDepthMs, long suggestedPresentationDelayMs,
                        long publishTimeMs, Uri location, List<Period> periods) {
        this.availabilityStartTimeMs = availabilityStartTimeMs;
        this.durationMs = durationMs;
        this.minBufferTimeMs = minBufferTimeMs;
        this.dynamic = dynamic;
        this.minUpdatePeriodMs = minUpdatePeriodMs;
        this.timeShiftBufferDepthMs = timeShiftBufferDepthMs;
        this.suggestedPresentationDelayMs = suggestedPresentationDelayMs;
        this.publishTimeMs = publishTimeMs;
        this.location = location;
        this.periods = periods == null ? Collections.<Period>emptyList() : periods;
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    public final Period getPeriod(int index) {
        return periods.get(index);
    }

    public final long getPeriodDurationMs(int index) {
        if (index == periods.size() - 1) {
            return durationMs == C.TIME_UNSET ? C.TIME_UNSET : durationMs - periods.get(index).startMs;
        }
        return periods.get(index + 1).startMs - periods.get(index).startMs;
    }

    /** The duration (us) of the period at the index. */
    public final long g(int index) {
        return C.msToUs(getPeriodDurationMs(index));
    }

    /** This manifest with only the periods, adaptation sets and representations the stream keys name. */
    public final DashManifest copy(List<StreamKey> streamKeys) {
        List<Period> keptPeriods = new ArrayList<>();
        for (int p = 0; p < periods.size(); p++) {
            Period period = periods.get(p);
            List<AdaptationSet> keptSets = new ArrayList<>();
            for (int g = 0; g < period.adaptationSets.size(); g++) {
                AdaptationSet set = period.adaptationSets.get(g);
                List<Representation> kept = new ArrayList<>();
                for (int t = 0; t < set.representations.size(); t++) {
                    if (streamKeys.contains(new StreamKey(p, g, t))) {
                        kept.add(set.representations.get(t));
                    }
                }
                if (!kept.isEmpty()) {
                    keptSets.add(new AdaptationSet(set.id, set.type, kept, set.accessibilityDescriptors,
                            set.essentialProperties, set.supplementalProperties));
                }
            }
            if (!keptSets.isEmpty()) {
                // Kept periods retain their startMs and the copy keeps durationMs; ExoPlayer
                // subtracts the durations of dropped earlier periods from each start, and of all
                // dropped periods from the duration.
                keptPeriods.add(new Period(period.id, period.startMs, keptSets, period.eventStreams));
            }
        }
        return new DashManifest(availabilityStartTimeMs, durationMs, minBufferTimeMs, dynamic, minUpdatePeriodMs,
                timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs, location, keptPeriods);
    }
}
