package com.bitmovin.player.config.media;

import com.bitmovin.player.config.drm.DRMConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * One source: an adaptive manifest or a plain URL, with its DRM configurations.
 */
public class SourceItem {
    private final AdaptiveSource adaptiveSource;
    private final String url;
    private final List<DRMConfiguration> drmConfigurations = new ArrayList<>();

    public SourceItem(AdaptiveSource adaptiveSource) {
        this.adaptiveSource = adaptiveSource;
        this.url = adaptiveSource.getUrl();
    }

    public SourceItem(String url) {
        this.adaptiveSource = null;
        this.url = url;
    }

    /**
     * A null configuration (no DRM available) adds nothing.
     */
    public void addDRMConfiguration(DRMConfiguration drmConfiguration) {
        if (drmConfiguration != null) {
            drmConfigurations.add(drmConfiguration);
        }
    }

    /**
     * Null for a source made from a plain URL.
     */
    public AdaptiveSource getAdaptiveSource() {
        return adaptiveSource;
    }

    public String getUrl() {
        return url;
    }

    public List<DRMConfiguration> getDrmConfigurations() {
        return drmConfigurations;
    }
}
