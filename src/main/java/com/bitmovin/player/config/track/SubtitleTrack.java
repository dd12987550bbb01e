package com.bitmovin.player.config.track;

import java.util.Collections;
import java.util.List;

/**
 * A subtitle track: side-loaded (with a URL) or from the manifest. Besides the track fields it
 * has a MIME type, whether it is the default and whether it is forced, a language and roles.
 * A controller, when set, is told of its cues.
 */
public class SubtitleTrack extends Track {
    private final String mimeType;
    private final boolean isDefault;
    private final String language;
    private final boolean forced;
    private final List<MediaTrackRole> roles;
    private SubtitleTrackController controller;

    public SubtitleTrack(String url, String label, String id, boolean isDefault, String language) {
        this(url, null, label, id, isDefault, language);
    }

    public SubtitleTrack(String url, String mimeType, String label, String id, boolean isDefault,
                         String language) {
        this(url, mimeType, label, id, isDefault, language, false, Collections.<MediaTrackRole>emptyList());
    }

    public SubtitleTrack(String url, String mimeType, String label, String id, boolean isDefault,
                         String language, boolean forced, List<MediaTrackRole> roles) {
        super(url, label, id);
        this.mimeType = mimeType;
        this.isDefault = isDefault;
        this.language = language;
        this.forced = forced;
        this.roles = roles != null ? roles : Collections.<MediaTrackRole>emptyList();
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isForced() {
        return forced;
    }

    public List<MediaTrackRole> getRoles() {
        return roles;
    }

    public TrackType getType() {
        return TrackType.TEXT;
    }

    public SubtitleTrackController getController() {
        return controller;
    }

    public void setController(SubtitleTrackController controller) {
        this.controller = controller;
    }
}
