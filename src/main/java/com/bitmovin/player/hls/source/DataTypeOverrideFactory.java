/*
 * Wraps an HLS data source factory so that requests for data type 1 are made with a fixed override
 * type, while all other data types pass through unchanged. CustomHlsMediaPeriod builds one per
 * sample stream wrapper, using a value from DataTypeMapper.
 */
package com.bitmovin.player.hls.source;

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DataTypeOverrideFactory implements HlsDataSourceFactory {

    private final int dataTypeOverride;
    private final HlsDataSourceFactory hlsDataSourceFactory;

    public DataTypeOverrideFactory(int dataTypeOverride, HlsDataSourceFactory hlsDataSourceFactory) {
        this.dataTypeOverride = dataTypeOverride;
        this.hlsDataSourceFactory = hlsDataSourceFactory;
    }

    /**
     * With an override of 10002, a request for type 1 reaches the delegate as 10002, while a
     * request for type 3 stays 3.
     */
    @Override
    public DataSource createDataSource(int dataType) {
        // Only data type 1 is replaced by the override
        int newDataType;
        if (dataType == 1) {
            newDataType = this.dataTypeOverride;
        } else {
            newDataType = dataType;
        }
        DataSource dataSource = hlsDataSourceFactory.createDataSource(newDataType);
        return dataSource;
    }
}
