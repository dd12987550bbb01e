// Stand-in for ExoPlayer's drm.HttpMediaDrmCallback; the callers name it y (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends key and provisioning requests to a licence server by HTTP POST, through data sources of
 * the given factory, with the key request properties as headers.
 */
public class y implements MediaDrmCallback {
    private final String defaultLicenseUrl;
    private final HttpDataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public y(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setKeyRequestProperty(String name, String value) {
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return executePost(url, null, new HashMap<String, String>(), null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String url = request.getLicenseServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = defaultLicenseUrl;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        synchronized (keyRequestProperties) {
            headers.putAll(keyRequestProperties);
        }
        return executePost(url, request.getData(), headers, request.getData());
    }

    /**
     * Lets a subclass prepare the data source of a request (the PSSH data is that of the request).
     */
    protected void preprocessDataSource(HttpDataSource dataSource, byte[] pssh) {
    }

    private byte[] executePost(String url, byte[] body, Map<String, String> headers, byte[] pssh) throws MediaDrmCallbackException {
        HttpDataSource dataSource = dataSourceFactory.createDataSource();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            dataSource.setRequestProperty(header.getKey(), header.getValue());
        }
        preprocessDataSource(dataSource, pssh);
        DataSpec dataSpec = new DataSpec(Uri.parse(url), DataSpec.HTTP_METHOD_POST, body, 0, 0, -1, null, DataSpec.FLAG_ALLOW_GZIP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaDrmCallbackException(dataSpec, dataSource.getUri(), dataSource.getResponseHeaders(), out.size(), e);
        } finally {
            try {
                dataSource.close();
            } catch (IOException ignored) {
                // The response is read or the error is thrown already.
            }
        }
    }
}
