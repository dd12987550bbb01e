// Stand-in for ExoPlayer's metadata.emsg.EventMessageDecoder (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads an emsg sample as EventMessageEncoder writes it.
 */
public final class EventMessageDecoder implements MetadataDecoder {
    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer data = inputBuffer.data.duplicate();
        String schemeIdUri = readNullTerminated(data);
        String value = readNullTerminated(data);
        long durationMs = data.getLong();
        long id = data.getLong();
        byte[] messageData = new byte[data.remaining()];
        data.get(messageData);
        return new Metadata(new EventMessage(schemeIdUri, value, durationMs, id, messageData));
    }

    private static String readNullTerminated(ByteBuffer data) {
        int start = data.position();
        while (data.get() != 0) {
            // to the zero byte
        }
        return new String(data.array(), data.arrayOffset() + start, data.position() - start - 1, StandardCharsets.UTF_8);
    }
}
