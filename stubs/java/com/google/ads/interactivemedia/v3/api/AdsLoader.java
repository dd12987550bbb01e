// Stand-in for the IMA SDK's ads loader (Google Interactive Media Ads SDK, not served). It loads no ad responses yet:
// each request is answered, on the main thread, with a load AdErrorEvent naming the tag.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
    /** Error code of a request that brought no ad. */
    public static final int LOAD_ERROR = 1009;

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
        AdErrorEvent event = new AdErrorEvent(new AdError(LOAD_ERROR, "No ad loaded for " + request.getAdTagUrl()));
        handler.post(() -> {
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        });
    }

    public void release() {
        loadedListeners.clear();
        errorListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
