// Stand-in for the IMA SDK's ads loader (Google Interactive Media Ads SDK, not served). A request loads the ad tag URL over
// HTTP on a background thread and reads a small VAST-like ad response (<Ad id> with <InLine><AdTitle> and one linear
// creative: <Linear skipoffset>, <Duration>, <MediaFiles><MediaFile>). On the main thread the loaded listeners get an
// AdsManager over its ads; an unreachable tag, a non-2xx answer, an unreadable body or no ad give the error listeners a
// load AdError (1009) instead.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class AdsLoader {
    /** Error code of a request that brought no ad. */
    public static final int LOAD_ERROR = 1009;
    private static final int TIMEOUT_MS = 8000;

    private final ImaSdkSettings settings;
    private final AdDisplayContainer container;
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    AdsLoader(ImaSdkSettings settings, AdDisplayContainer container) {
        this.settings = settings;
        this.container = container;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        String tag = request.getAdTagUrl();
        Thread thread = new Thread(() -> {
            List<Ad> ads;
            try {
                ads = parse(fetch(tag));
            } catch (Exception e) {
                fail("Ad request " + tag + " failed: " + e.getMessage());
                return;
            }
            if (ads.isEmpty()) {
                fail("No ad in the response of " + tag);
                return;
            }
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                    new AdsManager(container, ads, Collections.<Float>emptyList()));
            handler.post(() -> {
                for (AdsLoadedListener listener : loadedListeners) {
                    listener.onAdsManagerLoaded(event);
                }
            });
        }, "ads-loader");
        thread.setDaemon(true);
        thread.start();
    }

    public void release() {
        loadedListeners.clear();
        errorListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(String message) {
        AdErrorEvent event = new AdErrorEvent(new AdError(LOAD_ERROR, message));
        handler.post(() -> {
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        });
    }

    private static byte[] fetch(String tag) throws IOException {
        if (tag == null || tag.isEmpty()) {
            throw new IOException("no ad tag URL");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(tag).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The linear ads of the response, in order; an ad without a duration or a media file is left out. */
    static List<Ad> parse(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // a malformed body throws, quietly
        Document document = builder.parse(new ByteArrayInputStream(body));
        List<Ad> ads = new ArrayList<>();
        NodeList adNodes = document.getElementsByTagName("Ad");
        for (int i = 0; i < adNodes.getLength(); i++) {
            Element ad = (Element) adNodes.item(i);
            Element inLine = first(ad, "InLine");
            Element linear = inLine == null ? null : first(inLine, "Linear");
            if (linear == null) {
                continue;
            }
            double duration = seconds(text(first(linear, "Duration")));
            String mediaUrl = text(first(linear, "MediaFile"));
            if (duration <= 0 || mediaUrl == null || mediaUrl.isEmpty()) {
                continue;
            }
            String skip = linear.getAttribute("skipoffset");
            double skipOffset = skip.isEmpty() ? -1 : seconds(skip);
            ads.add(new Ad(ad.getAttribute("id"), text(first(inLine, "AdTitle")), duration, skipOffset, mediaUrl,
                    text(first(linear, "ClickThrough"))));
        }
        return ads;
    }

    private static Element first(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    /** HH:MM:SS or HH:MM:SS.mmm in seconds; -1 when absent or unreadable. */
    private static double seconds(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
