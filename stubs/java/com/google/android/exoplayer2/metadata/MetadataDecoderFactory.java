// Stand-in for ExoPlayer's metadata.MetadataDecoderFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.emsg.EventMessageDecoder;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Makes the decoder of a metadata format. The default one knows the emsg format; the stand-in
 * engine has no other built-in metadata decoder.
 */
public interface MetadataDecoderFactory {
    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return MimeTypes.APPLICATION_EMSG.equals(format.sampleMimeType);
        }

        @Override
        public MetadataDecoder createDecoder(Format format) {
            if (supportsFormat(format)) {
                return new EventMessageDecoder();
            }
            throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
        }
    };

    boolean supportsFormat(Format format);

    MetadataDecoder createDecoder(Format format);
}
