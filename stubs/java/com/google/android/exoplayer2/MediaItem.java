// Stand-in for ExoPlayer's MediaItem (ExoPlayer is not served).
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What to play: the URI with its MIME type, cache key, tag, stream keys and side-loaded subtitles.
 */
public final class MediaItem {
    /**
     * A side-loaded subtitle: its URI, MIME type, language and selection flags.
     */
    public static final class Subtitle {
        public final Uri uri;
        public final String mimeType;
        public final String language;
        public final int selectionFlags;
        public final String label;

        public Subtitle(Uri uri, String mimeType, String language) {
            this(uri, mimeType, language, 0, null);
        }

        public Subtitle(Uri uri, String mimeType, String language, int selectionFlags, String label) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.language = language;
            this.selectionFlags = selectionFlags;
            this.label = label;
        }
    }

    /**
     * Where and how to load the item.
     */
    public static final class PlaybackProperties {
        public final Uri uri;
        public final String mimeType;
        public final List<StreamKey> streamKeys;
        public final String customCacheKey;
        public final List<Subtitle> subtitles;
        public final Object tag;

        PlaybackProperties(Uri uri, String mimeType, List<StreamKey> streamKeys, String customCacheKey,
                           List<Subtitle> subtitles, Object tag) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.streamKeys = streamKeys;
            this.customCacheKey = customCacheKey;
            this.subtitles = subtitles;
            this.tag = tag;
        }
    }

    /**
     * Builds media items.
     */
    public static final class Builder {
        private String mediaId;
        private Uri uri;
        private String mimeType;
        private List<StreamKey> streamKeys = Collections.emptyList();
        private String customCacheKey;
        private List<Subtitle> subtitles = Collections.emptyList();
        private Object tag;

        public Builder() {
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setUri(String uri) {
            return setUri(uri == null ? null : Uri.parse(uri));
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setStreamKeys(List<StreamKey> streamKeys) {
            this.streamKeys = streamKeys != null && !streamKeys.isEmpty()
                    ? Collections.unmodifiableList(new ArrayList<>(streamKeys)) : Collections.<StreamKey>emptyList();
            return this;
        }

        public Builder setCustomCacheKey(String customCacheKey) {
            this.customCacheKey = customCacheKey;
            return this;
        }

        public Builder setSubtitles(List<Subtitle> subtitles) {
            this.subtitles = subtitles != null ? Collections.unmodifiableList(new ArrayList<>(subtitles)) : Collections.<Subtitle>emptyList();
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MediaItem build() {
            PlaybackProperties playbackProperties = uri == null ? null
                    : new PlaybackProperties(uri, mimeType, streamKeys, customCacheKey, subtitles, tag);
            return new MediaItem(mediaId != null ? mediaId : (uri != null ? uri.toString() : ""), playbackProperties);
        }
    }

    public final String mediaId;
    public final PlaybackProperties playbackProperties;

    private MediaItem(String mediaId, PlaybackProperties playbackProperties) {
        this.mediaId = mediaId;
        this.playbackProperties = playbackProperties;
    }

    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    /**
     * This copies only what this stub holds; ExoPlayer's MediaItem also carries clipping, DRM, ad
     * and metadata settings, which its buildUpon carries over as well.
     */
    public Builder buildUpon() {
        Builder builder = new Builder().setMediaId(mediaId);
        if (playbackProperties != null) {
            builder.setUri(playbackProperties.uri)
                    .setMimeType(playbackProperties.mimeType)
                    .setStreamKeys(playbackProperties.streamKeys)
                    .setCustomCacheKey(playbackProperties.customCacheKey)
                    .setSubtitles(playbackProperties.subtitles)
                    .setTag(playbackProperties.tag);
        }
        return builder;
    }
}
