// Stand-in for the Krux Android SDK's event aggregator (vendor AAR, not on Maven Central): logs what it is given.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class KruxEventAggregator {
    private static final String TAG = "KruxEventAggregator";

    private KruxEventAggregator() {}

    public static void initialize(Context context, String configId, KruxSegments segments, boolean debug) {
        Log.d(TAG, "initialize " + configId);
    }

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        Log.d(TAG, "trackPageView " + pageName + " " + pageAttributes + " " + userAttributes);
    }
}
