/*
 * Adds to Track's URL, label and id a default flag, a language and a list of roles, all final and
 * fixed when the track is built.
 */
package com.bitmovin.player.config.track;

import java.util.Collections;
import java.util.List;

/**
 * An audio track: besides the track fields, whether it is the default one, its language and
 * its roles.
 */
public class AudioTrack extends Track {
    private final boolean isDefault;
    private final String language;
    private final List<MediaTrackRole> roles;

    public AudioTrack(String id, String label) {
        // The short form has no URL or language and is not default; its argument order differs
        // from the full constructor, which takes the URL first and the id third.
        this(null, label, id, false, null, Collections.<MediaTrackRole>emptyList());
    }

    public AudioTrack(String url, String label, String id, boolean isDefault, String language,
                      List<MediaTrackRole> roles) {
        super(url, label, id);
        this.isDefault = isDefault;
        this.language = language;
        // A null roles list is replaced by an empty one, so getRoles never returns null.
        this.roles = roles != null ? roles : Collections.<MediaTrackRole>emptyList();
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getLanguage() {
        return language;
    }

    public List<MediaTrackRole> getRoles() {
        return roles;
    }
}
