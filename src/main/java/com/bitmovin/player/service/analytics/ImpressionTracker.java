/*
 * Sends one impression per call as a blocking HTTP POST with a small JSON body and turns the
 * outcome into a boolean, so callers never see an exception and should run it off the main thread.
 * The URL is fixed at construction and shared by every call.
 */
package com.bitmovin.player.service.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one impression ({"key", "impressionId"}) to the impression URL; answers whether the
 * server took it (a 2xx status).
 */
public class ImpressionTracker {
    private final URL impressionUrl;

    public ImpressionTracker(URL impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public URL getImpressionUrl() {
        return impressionUrl;
    }

    public boolean track(String licenseKey, String impressionId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) impressionUrl.openConnection();
            // Connecting and reading each give up after 8 seconds; a timeout surfaces as an
            // IOException and so as false.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            JSONObject body = new JSONObject();
            // A null key is sent as an empty string; the impression id goes in as given.
            body.put("key", licenseKey == null ? "" : licenseKey);
            body.put("impressionId", impressionId);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code >= 200 && code < 300;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
