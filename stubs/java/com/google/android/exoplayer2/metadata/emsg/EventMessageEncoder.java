// Stand-in for ExoPlayer's metadata.emsg.EventMessageEncoder (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.emsg;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes an event message as an emsg sample: scheme and value (each ending in a zero byte), the
 * duration (ms) and id as 8-byte numbers, then the message data.
 */
public final class EventMessageEncoder {
    public byte[] encode(EventMessage message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String text : new String[]{message.f, message.g}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
            out.write(0);
        }
        out.write(ByteBuffer.allocate(16).putLong(message.h).putLong(message.i).array(), 0, 16);
        out.write(message.j, 0, message.j.length);
        return out.toByteArray();
    }
}
