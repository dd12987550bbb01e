/*
 * A SourceLoadEvent listener, registered in start and removed in stop, starts one check per load.
 * The request and the reading of the answer run on a new thread. The verdict is then posted to the
 * handler, so the flag update and the event or error happen on the handler's thread. Overlapping
 * loads start overlapping checks, and whichever verdict reaches the handler last sets the flag.
 */
package com.bitmovin.player.service.license;

import android.os.Handler;

import com.bitmovin.player.api.event.data.LicenseValidatedEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * On each source load it posts the licence key to the licence URL ({"key", "domain", "version"})
 * on a background thread. A "granted" answer emits LicenseValidatedEvent; any other answer or a
 * failed request reports error 1017 (the licence is not valid), which stops playback. Nothing
 * passes the check without the server's grant.
 */
public class AnalyticsReporterImpl extends AbstractStartable implements AnalyticsReporter {
    public static final int ERROR_LICENSE_INVALID = 1017;

    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final DeficiencyService deficiencyService;
    private final LicenseConfig licenseConfig;
    private final Handler handler;
    private final Function1<SourceLoadEvent, Unit> onSourceLoad = event -> {
        checkLicense();
        return Unit.INSTANCE;
    };
    /**
     * Volatile so readers on other threads see the latest verdict set in the handler callback.
     */
    private volatile boolean licenseValid;

    public AnalyticsReporterImpl(EventEmitter eventEmitter, ConfigService configService, DeficiencyService deficiencyService,
                                 LicenseConfig licenseConfig, Handler handler) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.deficiencyService = deficiencyService;
        this.licenseConfig = licenseConfig;
        this.handler = handler;
    }

    @Override
    public void start() {
        super.start();
        eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), onSourceLoad);
    }

    @Override
    public void stop() {
        eventEmitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), onSourceLoad);
        super.stop();
    }

    @Override
    public boolean isLicenseValid() {
        return licenseValid;
    }

    private void checkLicense() {
        // The key is read when the load event arrives, so a configuration change during the
        // request does not affect this check.
        final String key = configService.getLicenseKey();
        new Thread(() -> {
            String status;
            String message;
            try {
                JSONObject answer = post(key);
                // A missing status counts as denied. An empty reply body parses to an empty
                // object, so it is denied as well.
                status = answer.optString("status", "denied");
                message = answer.optString("message", "The licence was not granted");
            } catch (IOException | JSONException e) {
                // Timeouts, network failures and a body that is not JSON all end here and are
                // reported as error 1017 with the exception's message.
                status = "error";
                message = "The licence could not be checked: " + e.getMessage();
            }
            // Only the exact status granted passes; any other value, such as GRANTED or ok, is a
            // refusal.
            final boolean granted = "granted".equals(status);
            final String detail = message;
            handler.post(() -> {
                // The flag is set even after stop, but the event or error is emitted only while
                // the service runs.
                licenseValid = granted;
                if (!isRunning()) {
                    return;
                }
                if (granted) {
                    eventEmitter.emit(new LicenseValidatedEvent());
                } else {
                    // Passes no cause, so the error carries only the template filled with the
                    // server's or the exception's text.
                    deficiencyService.reportError(ERROR_LICENSE_INVALID, null, detail);
                }
            });
        }, "LicenseCheck").start();
    }

    private JSONObject post(String key) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) licenseConfig.getLicenseUrl().openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        JSONObject request = new JSONObject();
        request.put("key", key == null ? "" : key);
        request.put("domain", "android");
        request.put("version", "2");
        byte[] body = request.toString().getBytes("UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        int code = connection.getResponseCode();
        // A non-2xx reply is read from the error stream, so a JSON error body still yields its
        // status and message. A reply with neither stream leaves the body empty.
        InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        connection.disconnect();
        String text = bytes.toString("UTF-8");
        // An empty body becomes an empty object rather than a parse failure.
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
