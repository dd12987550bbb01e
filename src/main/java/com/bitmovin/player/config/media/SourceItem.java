/*
 * Describes one playable item. It is built either from an adaptive manifest, whose URL it copies,
 * or from a plain URL, which becomes its single progressive source. getType and the typed getters
 * then derive the format from the runtime class of the adaptive source. DRM configurations keep
 * their insertion order and are looked up by system UUID, and the first match wins. Subtitles,
 * thumbnail track, labeling, VR, poster, title, description and metadata are carried as plain
 * fields.
 */
package com.bitmovin.player.config.media;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.labeling.LabelingConfiguration;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.ThumbnailTrack;
import com.bitmovin.player.config.vr.VRConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One source: an adaptive manifest or a plain URL, with its DRM configurations.
 */
public class SourceItem {
    private final AdaptiveSource adaptiveSource;
    private final String url;
    /**
     * Order matters here: getDrmConfiguration returns the first entry whose UUID matches, so an
     * earlier configuration for the same system hides later ones.
     */
    private final ArrayList<DRMConfiguration> drmConfigurations = new ArrayList<>();
    private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
    private final List<ProgressiveSource> progressiveSources = new ArrayList<>();
    private ThumbnailTrack thumbnailTrack;
    /**
     * Starts as an empty labeling configuration, so readers need no null check unless a caller
     * sets null.
     */
    private LabelingConfiguration labelingConfiguration = new LabelingConfiguration();
    /**
     * Has no setter. Callers change the returned object in place.
     */
    private VRConfiguration vrConfiguration = new VRConfiguration();
    private String title;
    private String description;
    private MediaSource posterSource;
    /**
     * Null until set. The map is stored as given, with no copy.
     */
    private Map<String, String> metadata;

    public SourceItem(AdaptiveSource adaptiveSource) {
        this.adaptiveSource = adaptiveSource;
        // The URL is read from the adaptive source at once, so a null adaptive source throws here.
        this.url = adaptiveSource.getUrl();
    }

    /**
     * A plain URL is played as a progressive source.
     */
    public SourceItem(String url) {
        this.adaptiveSource = null;
        this.url = url;
        // The plain URL is also the only progressive source, so this constructor always leaves
        // getProgressiveSources with exactly one entry.
        this.progressiveSources.add(new ProgressiveSource(url));
    }

    /**
     * A null configuration (no DRM available) adds nothing.
     */
    public void addDRMConfiguration(DRMConfiguration drmConfiguration) {
        // Without this check, a null entry would make getDrmConfiguration throw when it calls
        // getUuid.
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

    public ArrayList<DRMConfiguration> getDrmConfigurations() {
        return drmConfigurations;
    }

    /**
     * The first DRM configuration for the given system, or null.
     */
    public DRMConfiguration getDrmConfiguration(UUID uuid) {
        for (DRMConfiguration configuration : drmConfigurations) {
            // Configurations with a null UUID are skipped. A null argument matches nothing, since
            // UUID.equals(null) is false.
            if (configuration.getUuid() != null && configuration.getUuid().equals(uuid)) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * The kind of the source: that of its adaptive manifest, else progressive.
     */
    public MediaSourceType getType() {
        // The type is decided by runtime class. For example, new SourceItem(new HLSSource(url))
        // gives HLS. A plain-URL item has a null adaptive source, which fails every instanceof and
        // falls through to PROGRESSIVE. An AdaptiveSource subclass other than these three also
        // reports PROGRESSIVE.
        if (adaptiveSource instanceof DASHSource) {
            return MediaSourceType.DASH;
        } else if (adaptiveSource instanceof HLSSource) {
            return MediaSourceType.HLS;
        } else if (adaptiveSource instanceof SmoothSource) {
            return MediaSourceType.SMOOTH;
        }
        return MediaSourceType.PROGRESSIVE;
    }

    public DASHSource getDashSource() {
        // Null unless the adaptive source is a DASHSource. The HLS and Smooth getters below follow
        // the same pattern for their own classes.
        return adaptiveSource instanceof DASHSource ? (DASHSource) adaptiveSource : null;
    }

    public HLSSource getHlsSource() {
        return adaptiveSource instanceof HLSSource ? (HLSSource) adaptiveSource : null;
    }

    public SmoothSource getSmoothSource() {
        return adaptiveSource instanceof SmoothSource ? (SmoothSource) adaptiveSource : null;
    }

    public List<ProgressiveSource> getProgressiveSources() {
        return progressiveSources;
    }

    public void addSubtitleTrack(SubtitleTrack subtitleTrack) {
        subtitleTracks.add(subtitleTrack);
    }

    public List<SubtitleTrack> getSubtitleTracks() {
        return subtitleTracks;
    }

    public ThumbnailTrack getThumbnailTrack() {
        return thumbnailTrack;
    }

    public void setThumbnailTrack(ThumbnailTrack thumbnailTrack) {
        this.thumbnailTrack = thumbnailTrack;
    }

    public LabelingConfiguration getLabelingConfiguration() {
        return labelingConfiguration;
    }

    public void setLabelingConfiguration(LabelingConfiguration labelingConfiguration) {
        this.labelingConfiguration = labelingConfiguration;
    }

    public VRConfiguration getVrConfiguration() {
        return vrConfiguration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MediaSource getPosterSource() {
        return posterSource;
    }

    public void setPosterSource(MediaSource posterSource) {
        this.posterSource = posterSource;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
