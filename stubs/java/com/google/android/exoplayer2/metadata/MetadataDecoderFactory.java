// Stand-in for ExoPlayer's metadata.MetadataDecoderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;

/**
 * Makes the decoder of a metadata format. The default one knows no format: the stand-in engine
 * has no built-in metadata decoders.
 */
public interface MetadataDecoderFactory {
    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return false;
        }

        @Override
        public MetadataDecoder createDecoder(Format format) {
            throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
        }
    };

    boolean supportsFormat(Format format);

    MetadataDecoder createDecoder(Format format);
}
