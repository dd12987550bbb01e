/*
 * Sends key requests through its superclass, letting an optional interceptor rewrite the request
 * bytes before sending and the response bytes afterwards. It also passes the PSSH to data sources
 * of type PreprocessingHttpDataSource. The interceptor can be swapped at any time through
 * setKeyInterceptor.
 */
package com.bitmovin.player.drm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.http.PreprocessingHttpDataSource;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.y;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Arrays;
import java.util.UUID;

// extension of ExoPlayer's "y" which passes the PSSH to "PreprocessingHttpDataSource" instances
// and also allows for arbitrary transformations for requests and responses of executeKeyRequest
public class InterceptingHttpMediaDrmCallback extends y {

    /**
     * executeKeyRequest reads this field separately for the request and the response steps. A
     * setter call made between the two affects only the later step.
     */
    @Nullable
    private KeyRequestInterceptor keyInterceptor;

    public InterceptingHttpMediaDrmCallback(String defaultUrl, HttpDataSource.Factory dataSourceFactory) {
        super(defaultUrl, dataSourceFactory);
    }

    public void setKeyInterceptor(@Nullable KeyRequestInterceptor interceptor) {
        keyInterceptor = interceptor;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        ExoMediaDrm.KeyRequest preprocessedKeyRequest = request;
        KeyRequestInterceptor interceptor = keyInterceptor;
        if (interceptor != null) {
            byte[] transformedData = interceptor.transformKeyRequest(preprocessedKeyRequest.getData());

            // A new KeyRequest is built only when the transformed bytes differ in content. An
            // interceptor that returns equal bytes leaves the original request object in use.
            if (!Arrays.equals(transformedData, preprocessedKeyRequest.getData())) {
                // Only the payload is replaced; the license server URL and request type are
                // carried over unchanged.
                preprocessedKeyRequest = new ExoMediaDrm.KeyRequest(
                        transformedData,
                        preprocessedKeyRequest.getLicenseServerUrl(),
                        preprocessedKeyRequest.getRequestType()
                );
            }
        }

        // The superclass performs the request using whichever KeyRequest survived the step above.
        byte[] response = super.executeKeyRequest(uuid, preprocessedKeyRequest);

        // process response
        KeyRequestInterceptor responseInterceptor = keyInterceptor;
        // Without an interceptor, the superclass response is returned byte for byte.
        return responseInterceptor != null ? responseInterceptor.transformKeyResponse(response) : response;
    }

    @Override
    protected void preprocessDataSource(@NonNull HttpDataSource dataSource, @Nullable byte[] pssh) {
        // Data sources of other types are left as they are, and a null pssh is forwarded
        // unchanged.
        if (dataSource instanceof PreprocessingHttpDataSource) {
            ((PreprocessingHttpDataSource) dataSource).setPssh(pssh);
        }
    }

    /**
     * Both hooks take and return raw bytes. A request hook that returns its input unchanged means
     * no new request object is built.
     */
    public interface KeyRequestInterceptor {
        byte[] transformKeyRequest(byte[] data);

        byte[] transformKeyResponse(byte[] data);
    }

}
