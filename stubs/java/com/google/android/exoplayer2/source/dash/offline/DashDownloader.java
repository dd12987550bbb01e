// Stand-in for ExoPlayer's source.dash.offline.DashDownloader (ExoPlayer is not served): loads the DASH
// manifest and names the initialization and media segments of the requested representations (all of them
// when no stream key is given), which its base fetches through the cache data source.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class DashDownloader extends SegmentDownloader {
    public DashDownloader(Uri manifestUri, List<StreamKey> streamKeys, CacheDataSource.Factory dataSourceFactory,
                          Executor executor) {
        super(manifestUri, streamKeys, dataSourceFactory, executor);
    }

    @Override
    protected List<Uri> getSegments() throws IOException {
        DashManifest manifest = ParsingLoadable.load(dataSourceFactory.createDataSource(), new DashManifestParser(),
                manifestUri, C.DATA_TYPE_MANIFEST);
        Set<Uri> segments = new LinkedHashSet<>();
        List<StreamKey> keys = streamKeys;
        if (keys.isEmpty()) {
            keys = new ArrayList<>();
            for (int p = 0; p < manifest.getPeriodCount(); p++) {
                List<AdaptationSet> sets = manifest.getPeriod(p).adaptationSets;
                for (int g = 0; g < sets.size(); g++) {
                    for (int t = 0; t < sets.get(g).representations.size(); t++) keys.add(new StreamKey(p, g, t));
                }
            }
        }
        for (StreamKey key : keys) {
            Representation representation = manifest.getPeriod(key.periodIndex).adaptationSets.get(key.groupIndex)
                    .representations.get(key.trackIndex);
            DashSegmentIndex index = representation.getIndex();
            if (index == null) {
                // One file holds the whole representation (its initialization and index ranges too).
                segments.add(Uri.parse(representation.baseUrl));
                continue;
            }
            RangedUri initialization = representation.getInitializationUri();
            // Only the resolved URI of each ranged URI is kept, so its start and length are
            // dropped and repeats merge in the set. ExoPlayer's DashDownloader instead fetches
            // each range as its own segment. The representation's index URI is not added either.
            if (initialization != null) segments.add(initialization.resolveUri(representation.baseUrl));
            long periodDurationUs = manifest.g(key.periodIndex);
            long first = index.getFirstSegmentNum();
            long count = index.getSegmentCount(periodDurationUs);
            for (long n = first; n < first + count; n++) {
                segments.add(index.getSegmentUrl(n).resolveUri(representation.baseUrl));
            }
        }
        return new ArrayList<>(segments);
    }
}
