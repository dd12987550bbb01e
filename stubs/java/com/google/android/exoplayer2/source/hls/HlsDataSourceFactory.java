// Stand-in for ExoPlayer's source.hls.HlsDataSourceFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes the data sources of HLS loads, by data type (C.DATA_TYPE_*).
 */
public interface HlsDataSourceFactory {
    DataSource createDataSource(int dataType);
}
