/*
 * Logs every DRM session manager error. When the deficiency service is running, it also turns the
 * exception into an ErrorEvent with a numeric code and reports it. HTTP response failures, expired
 * keys and all other errors each get their own code.
 */
package com.bitmovin.player.drm;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.lifecycle.StartableKt;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DrmSessionErrorListener implements DrmSessionEventListener {
    private final DeficiencyService deficiencyService;

    public DrmSessionErrorListener(DeficiencyService deficiencyService) {
        this.deficiencyService = deficiencyService;
    }

    @Override
    public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
        DrmLoggerKt.getLogger().error("DRM Session error: ", error);
        // Logging above happens in every case. Building and reporting the event happen only when
        // takeIfRunning returns a non-null service.
        DeficiencyService service = StartableKt.takeIfRunning(deficiencyService);
        if (service != null) {
            ErrorEvent errorEvent;
            // An invalid HTTP response becomes code 3011, and the value of the exception's field
            // f, converted to a string, is passed as the message argument.
            if (error instanceof HttpDataSource.InvalidResponseCodeException) {
                errorEvent = new ErrorEvent(
                        3011,
                        service.getErrorMessage(
                                3011,
                                String.valueOf(((HttpDataSource.InvalidResponseCodeException) error).f)
                        ),
                        error
                );
            } else if (error instanceof KeysExpiredException) {
                // Expired keys become code 4004, whose message takes no extra argument.
                errorEvent = new ErrorEvent(
                        4004,
                        service.getErrorMessage(4004),
                        error
                );
            } else {
                // Any other exception falls back to code 4000 with its own message, which can be
                // null for exceptions created without one.
                errorEvent = new ErrorEvent(
                        4000,
                        service.getErrorMessage(4000, error.getMessage()),
                        error
                );
            }

            // The original exception travels inside the event as its cause.
            service.error(errorEvent);
        }
    }
}
