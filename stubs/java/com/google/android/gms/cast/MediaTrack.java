// Stand-in for Google Cast's MediaTrack (Google Play services cast, not served): one audio, text or video track of the loaded media.
package com.google.android.gms.cast;

public class MediaTrack {
    private final long id;
    private final int type;
    private final int subtype;
    private final String contentId;
    private final String contentType;
    private final String name;
    private final String language;

    public MediaTrack(long id, int type, int subtype, String contentId, String contentType, String name, String language) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.contentId = contentId;
        this.contentType = contentType;
        this.name = name;
        this.language = language;
    }

    public long getId() {
        return id;
    }

    /** Same as getId(). */
    public long g0() {
        return id;
    }

    /** Track type: 1 text, 2 audio, 3 video. */
    public int V0() {
        return type;
    }

    /** Text subtype: 1 subtitles, 2 captions, -1 none given. */
    public int H0() {
        return subtype;
    }

    /** Content id (the track's URL). */
    public String Y() {
        return contentId;
    }

    /** Content (MIME) type. */
    public String b0() {
        return contentType;
    }

    /** Name shown to the user. */
    public String m0() {
        return name;
    }

    /** Language code. */
    public String i0() {
        return language;
    }
}
