// Stand-in for ExoPlayer's upstream.DefaultHttpDataSource (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP(S) data source that really reads over HttpURLConnection: it sends the request
 * properties and the DataSpec's headers, method and body, asks for the byte range, follows
 * redirects (across http/https only when allowed), fails on a status outside 2xx and reads the
 * body.
 */
public class DefaultHttpDataSource implements HttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
    private static final int MAX_REDIRECTS = 20;

    protected final boolean allowCrossProtocolRedirects;
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final RequestProperties defaultRequestProperties;
    private final RequestProperties requestProperties = new RequestProperties();
    private final List<TransferListener> transferListeners = new java.util.ArrayList<>();

    private DataSpec dataSpec;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private int responseCode = -1;
    private long bytesToRead;
    private long bytesRead;

    public DefaultHttpDataSource(String userAgent) {
        this(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS, false, null);
    }

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        // Unlike ExoPlayer, which requires a non-empty user agent, this stub accepts null and then
        // sends no User-Agent header.
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // a null listener (callers hand on the one they were given) is ignored
        if (transferListener != null) {
            // ExoPlayer adds a listener only once, but this stub adds it again each time, so a
            // listener added twice is told of every event twice.
            transferListeners.add(transferListener);
        }
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public int getResponseCode() {
        return connection == null || responseCode <= 0 ? -1 : responseCode;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.a();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        bytesRead = 0;
        for (TransferListener listener : transferListeners) {
            listener.onTransferInitializing(this, dataSpec, true);
        }
        try {
            connection = makeConnection(dataSpec);
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        if (responseCode < 200 || responseCode > 299) {
            Map<String, List<String>> headers = connection.getHeaderFields();
            closeConnectionQuietly();
            throw new InvalidResponseCodeException(responseCode, headers, dataSpec);
        }
        long skip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        if (dataSpec.length != -1) {
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = connection.getContentLengthLong();
            bytesToRead = contentLength != -1 ? contentLength - skip : -1;
        }
        try {
            inputStream = connection.getInputStream();
            while (skip > 0) {
                long skipped = inputStream.skip(skip);
                if (skipped <= 0) {
                    break;
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        for (TransferListener listener : transferListeners) {
            listener.onTransferStart(this, dataSpec, true);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesToRead != -1) {
            long remaining = bytesToRead - bytesRead;
            if (remaining <= 0) {
                return -1;
            }
            readLength = (int) Math.min(readLength, remaining);
        }
        int read;
        try {
            read = inputStream.read(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        // ExoPlayer throws EOFException when the input ends before a known length has been read;
        // this stub returns -1 as if the data were complete.
        if (read == -1) {
            return -1;
        }
        bytesRead += read;
        for (TransferListener listener : transferListeners) {
            listener.onBytesTransferred(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    public void close() throws HttpDataSourceException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_CLOSE);
        } finally {
            boolean wasOpen = connection != null;
            inputStream = null;
            closeConnectionQuietly();
            if (wasOpen) {
                for (TransferListener listener : transferListeners) {
                    listener.onTransferEnd(this, dataSpec, true);
                }
            }
        }
    }

    /**
     * Connects for the DataSpec, following redirects itself.
     */
    protected HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        int httpMethod = dataSpec.httpMethod;
        byte[] body = dataSpec.httpBody;
        boolean allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
        int redirects = 0;
        while (redirects++ <= MAX_REDIRECTS) {
            HttpURLConnection connection = makeConnection(url, httpMethod, body, dataSpec.position, dataSpec.length,
                    allowGzip, false, dataSpec.httpRequestHeaders);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if ((httpMethod == DataSpec.HTTP_METHOD_GET || httpMethod == DataSpec.HTTP_METHOD_HEAD)
                    && (code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308)) {
                connection.disconnect();
                url = resolveRedirect(url, location, allowCrossProtocolRedirects);
            } else if (httpMethod == DataSpec.HTTP_METHOD_POST && (code == 300 || code == 301 || code == 302 || code == 303)) {
                connection.disconnect();
                httpMethod = DataSpec.HTTP_METHOD_GET;
                body = null;
                url = resolveRedirect(url, location, allowCrossProtocolRedirects);
            } else {
                return connection;
            }
        }
        throw new NoRouteToHostException("Too many redirects: " + redirects);
    }

    /**
     * Opens one connection, without following redirects unless asked.
     */
    protected HttpURLConnection makeConnection(URL url, int httpMethod, byte[] httpBody, long position, long length,
                                               boolean allowGzip, boolean followRedirects,
                                               Map<String, String> requestParameters) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        Map<String, String> headers = new HashMap<>();
        if (defaultRequestProperties != null) {
            headers.putAll(defaultRequestProperties.b());
        }
        headers.putAll(requestProperties.b());
        if (requestParameters != null) {
            headers.putAll(requestParameters);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (position != 0 || length != -1) {
            String range = "bytes=" + position + "-" + (length != -1 ? String.valueOf(position + length - 1) : "");
            connection.setRequestProperty("Range", range);
        }
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.setRequestProperty("Accept-Encoding", allowGzip ? "gzip" : "identity");
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setDoOutput(httpBody != null);
        connection.setRequestMethod(httpMethod == DataSpec.HTTP_METHOD_POST ? "POST"
                : httpMethod == DataSpec.HTTP_METHOD_HEAD ? "HEAD" : "GET");
        if (httpBody != null) {
            connection.setFixedLengthStreamingMode(httpBody.length);
            connection.connect();
            OutputStream os = connection.getOutputStream();
            os.write(httpBody);
            os.close();
        } else {
            connection.connect();
        }
        return connection;
    }

    /**
     * The URL a redirect leads to; a switch between http and https needs allowCrossProtocolRedirects.
     */
    private static URL resolveRedirect(URL originalUrl, String location, boolean allowCrossProtocolRedirects) throws IOException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        URL url = new URL(originalUrl, location);
        String protocol = url.getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }
        if (!allowCrossProtocolRedirects && !protocol.equals(originalUrl.getProtocol())) {
            throw new NoRouteToHostException("Disallowed cross-protocol redirect (" + originalUrl.getProtocol() + " to " + protocol + ")");
        }
        return url;
    }

    private void closeConnectionQuietly() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
