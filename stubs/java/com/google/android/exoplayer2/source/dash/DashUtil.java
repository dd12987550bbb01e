// Stand-in for ExoPlayer's source.dash.DashUtil (ExoPlayer is not served): formats of a DASH manifest's
// representations. It parses no media segments, so the formats (and their DRM init data) are those the manifest gives.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashUtil {
    private DashUtil() {
    }

    /** The format of the period's first video representation (else audio) that carries DRM init data, or null. */
    public static Format loadFormatWithDrmInitData(DataSource dataSource, Period period) {
        for (int trackType : new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO}) {
            for (AdaptationSet adaptationSet : period.adaptationSets) {
                if (adaptationSet.type != trackType) continue;
                for (Representation representation : adaptationSet.representations) {
                    if (representation.format.drmInitData != null) return representation.format;
                }
            }
        }
        return null;
    }

    /** The sample format of the representation: here the format its manifest entry declares. */
    public static Format loadSampleFormat(DataSource dataSource, int trackType, Representation representation) {
        return representation.format;
    }
}
