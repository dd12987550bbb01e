// Stand-in for ExoPlayer's upstream.HttpDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data source over HTTP, with request properties (headers) and the response code.
 */
public interface HttpDataSource extends DataSource {

    /**
     * Makes HTTP data sources, with default request properties given to each.
     */
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();

        RequestProperties getDefaultRequestProperties();

        void setDefaultRequestProperty(String name, String value);

        void clearDefaultRequestProperty(String name);

        void clearAllDefaultRequestProperties();
    }

    /**
     * A factory that keeps the default request properties itself.
     */
    abstract class BaseFactory implements Factory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        @Override
        public final HttpDataSource createDataSource() {
            return createDataSourceInternal(defaultRequestProperties);
        }

        protected abstract HttpDataSource createDataSourceInternal(RequestProperties defaultRequestProperties);

        @Override
        public final RequestProperties getDefaultRequestProperties() {
            return defaultRequestProperties;
        }

        @Override
        public final void setDefaultRequestProperty(String name, String value) {
            defaultRequestProperties.set(name, value);
        }

        @Override
        public final void clearDefaultRequestProperty(String name) {
            defaultRequestProperties.remove(name);
        }

        @Override
        public final void clearAllDefaultRequestProperties() {
            defaultRequestProperties.a();
        }
    }

    /**
     * Request headers; the snapshot is an unmodifiable copy.
     */
    final class RequestProperties {
        private final Map<String, String> requestProperties = new HashMap<>();
        private Map<String, String> snapshot;

        public synchronized void set(String name, String value) {
            snapshot = null;
            requestProperties.put(name, value);
        }

        public synchronized void set(Map<String, String> properties) {
            snapshot = null;
            requestProperties.putAll(properties);
        }

        public synchronized void remove(String name) {
            snapshot = null;
            requestProperties.remove(name);
        }

        /**
         * Removes all properties.
         */
        public synchronized void a() {
            snapshot = null;
            requestProperties.clear();
        }

        /**
         * The current properties as an unmodifiable map.
         */
        public synchronized Map<String, String> b() {
            if (snapshot == null) {
                snapshot = Collections.unmodifiableMap(new HashMap<>(requestProperties));
            }
            return snapshot;
        }
    }

    /**
     * An error of an HTTP data source while opening, reading or closing.
     */
    class HttpDataSourceException extends IOException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;

        public final int type;
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
            super(message);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
            super(cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(String message, IOException cause, DataSpec dataSpec, int type) {
            super(message, cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }
    }

    /**
     * The server answered with a status outside 2xx; f is that status.
     */
    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int f;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields, DataSpec dataSpec) {
            super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
            this.f = responseCode;
            this.headerFields = headerFields;
        }
    }

    void setRequestProperty(String name, String value);

    void clearRequestProperty(String name);

    void clearAllRequestProperties();

    int getResponseCode();

    @Override
    long open(DataSpec dataSpec) throws HttpDataSourceException;

    @Override
    int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException;

    @Override
    void close() throws HttpDataSourceException;
}
