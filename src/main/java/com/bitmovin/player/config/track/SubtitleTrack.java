package com.bitmovin.player.config.track;

import com.bitmovin.player.subtitle.SubtitleTrackOwner;

import java.util.Collections;
import java.util.List;

/**
 * A subtitle track: side-loaded (with a URL) or from the manifest. Besides the track fields it
 * has a MIME type, whether it is the default and whether it is forced, a language and roles.
 * Its controller is told of its cues; by default that is the track's own, which passes them on to
 * the subtitle controller showing the track.
 */
public class SubtitleTrack extends Track {
    private final String mimeType;
    private final boolean isDefault;
    private final String language;
    private final boolean forced;
    private final List<MediaTrackRole> roles;
    private SubtitleTrackController controller = new Owner();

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

    private static final class Owner implements SubtitleTrackController, SubtitleTrackOwner {
        private SubtitleTrackController showing;

        @Override
        public void setSubtitleController(SubtitleTrackController subtitleController) {
            showing = subtitleController;
        }

        @Override
        public void cueEnter(Cue cue) {
            if (showing != null) {
                showing.cueEnter(cue);
            }
        }

        @Override
        public void cueExit(Cue cue) {
            if (showing != null) {
                showing.cueExit(cue);
            }
        }
    }
}
