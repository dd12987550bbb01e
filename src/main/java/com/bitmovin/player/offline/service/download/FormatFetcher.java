/*
 * Single shared function object that DownloadTask passes to downloadAndTransform for HLS sources.
 * It waits for the AssetDataFetcher to finish preparing, with a timeout argument of 5.0, then
 * returns the first DRM-bearing Format found through its DownloadHelper. A false wait logs a
 * warning and returns null, and a missing helper also returns null.
 */
package com.bitmovin.player.offline.service.download;

import com.bitmovin.player.offline.AssetDataFetcher;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.DownloadHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FormatFetcher extends Lambda<Format> implements Function1<AssetDataFetcher, Format>
{
    public static final FormatFetcher INSTANCE;
    
    @Override
    public final Format invoke(final AssetDataFetcher data) {
        Intrinsics.checkNotNullParameter(data, "$receiver");
        if (data.awaitPreparation(5.0)) {
            final DownloadHelper helper = data.getHelper();
            if (helper != null) {
                return DownloadFormats.getHelperFormat(helper);
            }
        }
        else {
            DownloadFormats.getLogger().warn("Failed to fetch asset data for DRM download");
        }
        return null;
    }
    
    static {
        INSTANCE = new FormatFetcher();
    }
    
    FormatFetcher() {
        // Arity 1 matches the single AssetDataFetcher argument of invoke.
        super(1);
    }
}
