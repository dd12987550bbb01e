/*
 * Behaves like the default playlist tracker except for where data sources come from. The public
 * constructor wraps the two given factories in one two-stage factory that serves the first
 * createDataSource call from the manifest factory and every later call from the variant factory.
 * stop() clears that stage, so after a restart the first load again uses the manifest factory. The
 * flag is guarded by the two-stage factory's monitor, which both createDataSource and stop use.
 */
package com.bitmovin.player.exoplayer.mediasource.hls.playlist;

import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/**
 * The player's HLS playlist tracker: the multivariant playlist is loaded through the manifest
 * factory (requests typed as HLS master manifests), the media playlists through the variant
 * factory (typed as HLS variant manifests).
 */
public class BitmovinHlsPlaylistTracker extends DefaultHlsPlaylistTracker {
    /**
     * Kept so stop() can reach the flag inside the very factory the parent tracker uses.
     */
    private final TwoStageDataSourceFactory twoStageDataSourceFactory;

    public BitmovinHlsPlaylistTracker(DefaultHlsDataSourceFactory manifestDataSourceFactory,
                                      DefaultHlsDataSourceFactory variantDataSourceFactory,
                                      LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                      HlsPlaylistParserFactory playlistParserFactory) {
        // Builds the two-stage factory once and passes it through the private constructor, so the
        // parent and this field share one instance.
        this(new TwoStageDataSourceFactory(manifestDataSourceFactory, variantDataSourceFactory), loadErrorHandlingPolicy,
                playlistParserFactory);
    }

    private BitmovinHlsPlaylistTracker(TwoStageDataSourceFactory twoStageDataSourceFactory,
                                       LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                       HlsPlaylistParserFactory playlistParserFactory) {
        super(twoStageDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory);
        this.twoStageDataSourceFactory = twoStageDataSourceFactory;
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (twoStageDataSourceFactory) {
            // The reset comes after super.stop() and holds the same lock as createDataSource, so
            // the next call after a restart goes to the manifest factory.
            twoStageDataSourceFactory.manifestLoaded = false;
        }
    }

    /**
     * The first data source comes from the manifest factory, the later ones from the variant factory.
     */
    private static final class TwoStageDataSourceFactory implements HlsDataSourceFactory {
        private final HlsDataSourceFactory manifestDataSourceFactory;
        private final HlsDataSourceFactory variantDataSourceFactory;
        private boolean manifestLoaded;

        TwoStageDataSourceFactory(HlsDataSourceFactory manifestDataSourceFactory, HlsDataSourceFactory variantDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
            this.variantDataSourceFactory = variantDataSourceFactory;
        }

        @Override
        public synchronized DataSource createDataSource(int dataType) {
            // Calls 1, 2 and 3 go to the manifest, variant and variant factories until stop()
            // clears the flag; dataType is passed on and plays no part in the choice.
            if (!manifestLoaded) {
                manifestLoaded = true;
                return manifestDataSourceFactory.createDataSource(dataType);
            }
            return variantDataSourceFactory.createDataSource(dataType);
        }
    }
}
