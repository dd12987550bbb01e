// Stand-in for ExoPlayer's Format (ExoPlayer is not served).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Collections;
import java.util.List;

/**
 * What a track holds: ids, labels, language, flags, codecs, MIME types, DRM data, bitrate and the
 * video and audio properties. Unknown values are null or NO_VALUE.
 */
public final class Format {
    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int bitrate;
    public final String codecs;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final List<byte[]> initializationData;
    public final DrmInitData drmInitData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final long subsampleOffsetUs;

    public Format(String id, String label, String language, int selectionFlags, int roleFlags, int bitrate,
                  String codecs, String containerMimeType, String sampleMimeType, List<byte[]> initializationData,
                  DrmInitData drmInitData, int width, int height, float frameRate, int channelCount, int sampleRate,
                  long subsampleOffsetUs) {
        this.id = id;
        this.label = label;
        this.language = language;
        this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags;
        this.bitrate = bitrate;
        this.codecs = codecs;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        this.drmInitData = drmInitData;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        return new Format(id, null, language, selectionFlags, 0, NO_VALUE, null, null, sampleMimeType, null, null,
                NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, OFFSET_SAMPLE_RELATIVE);
    }

    public Format copyWithDrmInitData(DrmInitData drmInitData) {
        return new Format(id, label, language, selectionFlags, roleFlags, bitrate, codecs, containerMimeType,
                sampleMimeType, initializationData, drmInitData, width, height, frameRate, channelCount, sampleRate,
                subsampleOffsetUs);
    }

    /**
     * This format with the manifest's id, label, language, flags and DRM data where set.
     */
    public Format copyWithManifestFormatInfo(Format manifestFormat) {
        // This stub copies the manifest's language and codecs whenever they are set and takes one
        // side's DrmInitData whole; ExoPlayer takes the manifest language only for audio and text
        // tracks, adopts manifest codecs only when exactly one codec of the track's type is
        // listed, merges the DRM data of both formats and fills an unset video frame rate from the
        // manifest.
        return new Format(manifestFormat.id, manifestFormat.label != null ? manifestFormat.label : label,
                manifestFormat.language != null ? manifestFormat.language : language,
                selectionFlags | manifestFormat.selectionFlags, roleFlags | manifestFormat.roleFlags,
                bitrate == NO_VALUE ? manifestFormat.bitrate : bitrate, codecs != null ? codecs : manifestFormat.codecs,
                containerMimeType, sampleMimeType, initializationData,
                manifestFormat.drmInitData != null ? manifestFormat.drmInitData : drmInitData,
                width, height, frameRate, channelCount, sampleRate, subsampleOffsetUs);
    }

    /**
     * Builds formats field by field.
     */
    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private int selectionFlags;
        private int roleFlags;
        private int bitrate = NO_VALUE;
        private String codecs;
        private String containerMimeType;
        private String sampleMimeType;
        private DrmInitData drmInitData;
        private int width = NO_VALUE;
        private int height = NO_VALUE;
        private float frameRate = NO_VALUE;
        private int channelCount = NO_VALUE;
        private int sampleRate = NO_VALUE;

        public Builder setId(String id) { this.id = id; return this; }
        public Builder setLabel(String label) { this.label = label; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public Builder setSelectionFlags(int selectionFlags) { this.selectionFlags = selectionFlags; return this; }
        public Builder setRoleFlags(int roleFlags) { this.roleFlags = roleFlags; return this; }
        public Builder setAverageBitrate(int bitrate) { this.bitrate = bitrate; return this; }
        public Builder setCodecs(String codecs) { this.codecs = codecs; return this; }
        public Builder setContainerMimeType(String mimeType) { this.containerMimeType = mimeType; return this; }
        public Builder setSampleMimeType(String mimeType) { this.sampleMimeType = mimeType; return this; }
        public Builder setDrmInitData(DrmInitData drmInitData) { this.drmInitData = drmInitData; return this; }
        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public Builder setFrameRate(float frameRate) { this.frameRate = frameRate; return this; }
        public Builder setChannelCount(int channelCount) { this.channelCount = channelCount; return this; }
        public Builder setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }

        /**
         * This stub's builder has no setter for initialization data or subsample offset, so every
         * built format gets an empty initialization list and OFFSET_SAMPLE_RELATIVE; ExoPlayer's
         * builder can set both.
         */
        public Format build() {
            return new Format(id, label, language, selectionFlags, roleFlags, bitrate, codecs, containerMimeType,
                    sampleMimeType, null, drmInitData, width, height, frameRate, channelCount, sampleRate,
                    OFFSET_SAMPLE_RELATIVE);
        }
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType + ", " + codecs + ", "
                + bitrate + ", " + language + ", [" + width + ", " + height + ", " + frameRate + "], ["
                + channelCount + ", " + sampleRate + "])";
    }
}
