/*
 * Runs Widevine license operations without a player: each public license method builds a fresh a0,
 * makes one call on it and drops it, so no a0 is reused between calls. getKeyRequest,
 * releaseLicense and restoreLicense build theirs from a DRMConfiguration and a user agent through
 * createMediaDrmCallback. That method layers a stats data source factory, a preprocessing factory
 * and an intercepting callback aimed at the configured license URL, with its headers and optional
 * Widevine callbacks. getLicenseDurationRemaining instead builds its a0 from a bare license URL.
 * All members are static and the constructor is private.
 */
package com.bitmovin.player.util.helpers;

import android.os.Build;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.PrepareLicenseCallback;
import com.bitmovin.player.config.drm.PrepareMessageCallback;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.config.network.NetworkConfiguration;
import com.bitmovin.player.drm.InterceptingHttpMediaDrmCallback;
import com.bitmovin.player.http.PreprocessingHttpDataSourceFactory;
import com.bitmovin.player.http.StatsHttpDataSource;
import com.bitmovin.player.http.StatsHttpDataSourceFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.a0;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.x;
import com.google.android.exoplayer2.drm.y;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.t;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * A DRM Helper class to initiate a license request without creating a player instance
 */
public final class DrmHelper {

    private static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(DrmHelper.class);

    public static String releaseFailedMessage = "Releasing the DRM license failed. " +
            "Please check if the DRM server is properly configured to support releasing acquired licenses";

    private DrmHelper() {
    }

    /**
     * Gets the KeyRequest for the given Format.
     *
     * @param format           the format of the media source
     * @param drmConfiguration is the configuration for widevine drm
     * @return the keyRequest as byte array.
     * @throws UnsupportedDrmException is thrown, when the drm scheme is not supported by the device.
     * @throws IOException             is thrown by the DataSource implementation when the data cant be read.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static byte[] getKeyRequest(Format format, DRMConfiguration drmConfiguration, String userAgent)
            throws UnsupportedDrmException, IOException {

        // Returns null without building anything when the format is null, carries no DRM init
        // data, or has no entry matching the Widevine UUID; only then is an a0 created and its c
        // result for this format returned.
        if (format != null && format.drmInitData != null) {
            if (findSchemeData(format.drmInitData, C.WIDEVINE_UUID) != null) {
                a0 sessionManager = createDrmSessionManager(drmConfiguration, userAgent);
                return sessionManager.c(format);
            }
        }
        return null;
    }

    /**
     * Release the DRM license
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void releaseLicense(byte[] keyRequest, DRMConfiguration drmConfiguration, String userAgent)
            throws DrmSession.DrmSessionException, UnsupportedDrmException {

        // A new a0 is built per call through the same path as getKeyRequest, so the callback with
        // its headers and Widevine interceptors is handed to this a0 as well.
        a0 sessionManager = createDrmSessionManager(drmConfiguration, userAgent);

        sessionManager.j(keyRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void restoreLicense(byte[] keyRequest, DRMConfiguration drmConfiguration, String userAgent)
            throws UnsupportedDrmException, DrmSession.DrmSessionException {

        // Built exactly as in releaseLicense; only the method called on the a0 differs.
        a0 sessionManager = createDrmSessionManager(drmConfiguration, userAgent);

        sessionManager.i(keyRequest);
    }

    /**
     * Returns the first entry, in index order, that matches the Widevine UUID, or null when none
     * matches or schemeDataCount is zero.
     */
    private static DrmInitData.SchemeData findSchemeData(DrmInitData drmInitData, UUID uuid) {
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            DrmInitData.SchemeData schemeData = drmInitData.get(i);
            if (schemeData.matches(C.WIDEVINE_UUID)) {
                return schemeData;
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static a0 createDrmSessionManager(DRMConfiguration drmConfiguration, String userAgent)
            throws UnsupportedDrmException {

        // No stats listener and no network configuration are passed, so the data source chain is
        // built without either.
        y drmCallback = createMediaDrmCallback(drmConfiguration, userAgent, null, null);

        // The UUID here comes from drmConfiguration.getUuid(), while getKeyRequest only checks the
        // format for the Widevine UUID; a freshly created EventDispatcher is passed along.
        return new a0(drmConfiguration.getUuid(), x.d, drmCallback,
                null, new DrmSessionEventListener.EventDispatcher());
    }


    /**
     * Both nullable arguments are forwarded unchanged: the stats listener to the stats factory and
     * the network configuration to the preprocessing factory.
     */
    public static y createMediaDrmCallback(DRMConfiguration drmConfiguration, String userAgent,
                                           @Nullable StatsHttpDataSource.StatsHttpDataSourceListener customStatsListener,
                                           @Nullable NetworkConfiguration networkConfiguration) {

        // Innermost layer: requests are tagged with the DRM_LICENSE_WIDEVINE request type and go
        // through a t made from the user agent.
        StatsHttpDataSourceFactory httpDataSourceFactory = new StatsHttpDataSourceFactory(
                HttpRequestType.DRM_LICENSE_WIDEVINE, new t(userAgent),
                customStatsListener);

        // Wraps the stats factory with the same request type and the optional network
        // configuration; the callback below is given only this outer factory.
        PreprocessingHttpDataSourceFactory dataSourceFactory =
                new PreprocessingHttpDataSourceFactory(HttpRequestType.DRM_LICENSE_WIDEVINE,
                        httpDataSourceFactory, networkConfiguration);

        InterceptingHttpMediaDrmCallback drmCallback = new InterceptingHttpMediaDrmCallback(
                drmConfiguration.getLicenseUrl(), dataSourceFactory);

        // A null header map adds no headers; an entry with a null key or value is skipped with one
        // warning each, and the remaining entries are still set.
        if (null != drmConfiguration.getHttpHeaders()) {
            for (Map.Entry<String, String> entry : drmConfiguration.getHttpHeaders().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
                } else {
                    logger.warn("one DRM http header is null and will be skipped.");
                }
            }
        }

        // a widevine configuration may provide callbacks that transform key requests and responses
        if (drmConfiguration instanceof WidevineConfiguration) {
            WidevineConfiguration widevineConfiguration = (WidevineConfiguration) drmConfiguration;

            final PrepareLicenseCallback licenseCallback = widevineConfiguration.getPrepareLicenseCallback();
            final PrepareMessageCallback messageCallback = widevineConfiguration.getPrepareMessageCallback();

            // only when we have at least one callback implemented, we configure the drmCallback
            if (licenseCallback != null || messageCallback != null) {
                // Each direction falls back to returning the bytes unchanged, so setting only one
                // of the two callbacks leaves the other direction as it is.
                drmCallback.setKeyInterceptor(new InterceptingHttpMediaDrmCallback.KeyRequestInterceptor() {
                    @Override
                    public byte[] transformKeyRequest(byte[] requestData) {
                        if (messageCallback != null) {
                            return messageCallback.prepareMessage(requestData);
                        }

                        return requestData;
                    }

                    @Override
                    public byte[] transformKeyResponse(byte[] responseData) {
                        if (licenseCallback != null) {
                            return licenseCallback.prepareLicense(responseData);
                        }

                        return responseData;
                    }

                });
            }
        }

        return drmCallback;

    }


    /**
     * Retrieves the remaining duration of the DRM license
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Pair<Long, Long> getLicenseDurationRemaining(byte[] keyRequest, String licenseServerUrl,
                                                               String userAgent) throws DrmSession.DrmSessionException, UnsupportedDrmException {

        // No DRMConfiguration is used here, so its custom headers and prepare callbacks are not
        // handed to this a0; only the license URL and a t from the user agent are passed.
        a0 sessionManager = a0.e(licenseServerUrl, new t(userAgent), new DrmSessionEventListener.EventDispatcher());

        return sessionManager.d(keyRequest);
    }
}
