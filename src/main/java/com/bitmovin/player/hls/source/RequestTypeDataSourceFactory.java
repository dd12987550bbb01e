/*
 * Turns the data type of an HLS request into an HttpRequestType when the wrapped factory is a
 * RequestDataSourceFactory. Any other wrapped factory gets a plain createDataSource call, and the
 * data type is then ignored.
 */
package com.bitmovin.player.hls.source;

import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.http.RequestDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class RequestTypeDataSourceFactory implements HlsDataSourceFactory {

    private final DataSource.Factory dataSourceFactory;

    public RequestTypeDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSource createDataSource(int dataType) {
        DataSource.Factory factory = this.dataSourceFactory;
        if (!(factory instanceof RequestDataSourceFactory)) {
            DataSource dataSource = factory.createDataSource();
            return dataSource;
        }
        // Map the data type to the request type passed on with each request
        HttpRequestType requestType;
        // 10001, 10002 and 10003 come from DataTypeMapper through DataTypeOverrideFactory and
        // become video, audio and subtitle media requests. 3 becomes KEY_HLS_AES, and 0, 1, 2 and
        // any other value become UNKNOWN. The default branch guarantees requestType is always
        // assigned.
        switch (dataType) {
            case 0:
                requestType = HttpRequestType.UNKNOWN;
                break;
            case 1:
                requestType = HttpRequestType.UNKNOWN;
                break;
            case 2:
            default:
                requestType = HttpRequestType.UNKNOWN;
                break;
            case 3:
                requestType = HttpRequestType.KEY_HLS_AES;
                break;
            case 10001:
                requestType = HttpRequestType.MEDIA_VIDEO;
                break;
            case 10002:
                requestType = HttpRequestType.MEDIA_AUDIO;
                break;
            case 10003:
                requestType = HttpRequestType.MEDIA_SUBTITLES;
                break;
        }
        return ((RequestDataSourceFactory) factory).createRequestDataSource(requestType);
    }
}
