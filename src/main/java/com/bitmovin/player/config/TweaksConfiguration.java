package com.bitmovin.player.config;

import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Fine tuning of the engine: the DASH window update interval (s) of dynamic manifests, the HLS
 * extractor fallback by file type, a cache the engine reads through, and the limit of the
 * bandwidth estimate weight. Unset values are null (the engine default applies).
 */
public class TweaksConfiguration {
    private Number localDynamicDashWindowUpdateInterval;
    private boolean useFiletypeExtractorFallbackForHls = false;
    private Cache exoPlayerCache;
    private Integer bandwidthEstimateWeightLimit;

    public Number getLocalDynamicDashWindowUpdateInterval() {
        return localDynamicDashWindowUpdateInterval;
    }

    public void setLocalDynamicDashWindowUpdateInterval(Number localDynamicDashWindowUpdateInterval) {
        this.localDynamicDashWindowUpdateInterval = localDynamicDashWindowUpdateInterval;
    }

    public boolean getUseFiletypeExtractorFallbackForHls() {
        return useFiletypeExtractorFallbackForHls;
    }

    public void setUseFiletypeExtractorFallbackForHls(boolean useFiletypeExtractorFallbackForHls) {
        this.useFiletypeExtractorFallbackForHls = useFiletypeExtractorFallbackForHls;
    }

    public Cache getExoPlayerCache() {
        return exoPlayerCache;
    }

    public void setExoPlayerCache(Cache exoPlayerCache) {
        this.exoPlayerCache = exoPlayerCache;
    }

    public Integer getBandwidthEstimateWeightLimit() {
        return bandwidthEstimateWeightLimit;
    }

    public void setBandwidthEstimateWeightLimit(Integer bandwidthEstimateWeightLimit) {
        this.bandwidthEstimateWeightLimit = bandwidthEstimateWeightLimit;
    }
}
