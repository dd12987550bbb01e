/*
 * Produces WebVTT text and sprite URLs for thumbnails: writeWebVtt writes one cue per thumbnail to
 * a stream, and withSpriteUri copies a thumbnail with a sprite URI and the URL that buildSpriteUrl
 * derives from its position and size.
 */
package com.bitmovin.player.util.helpers;

import android.net.Uri;

import com.bitmovin.player.config.Thumbnail;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public final class ThumbnailUtil {

    public static void writeWebVtt(List<Thumbnail> thumbnails, OutputStream os) throws IOException {
        // No charset is given, so the platform default encoding is used; closing this writer at
        // the end also closes the caller's stream.
        OutputStreamWriter ow = new OutputStreamWriter(os);
        ow.write("WEBVTT\n");

        for (Thumbnail thumbnail : thumbnails) {
            // Each cue is a blank line, a timing line of formatted start and end, then the
            // thumbnail text; an empty list writes only the header.
            ow.write("\n");

            String start = Util.formatTimestamp(Util.secondsToMillis(thumbnail.getStart()));
            String end = Util.formatTimestamp(Util.secondsToMillis(thumbnail.getEnd()));

            ow.write(start + " --> " + end);
            ow.write("\n");

            ow.write(thumbnail.getText());
            ow.write("\n");
        }

        ow.flush();
        ow.close();
    }

    public static Thumbnail withSpriteUri(Thumbnail thumbnail, Uri spriteUri) {
        String spriteUrl = buildSpriteUrl(thumbnail.getX(), thumbnail.getY(), thumbnail.getWidth(),
                thumbnail.getHeight(), spriteUri);

        return new Thumbnail(thumbnail.getStart(), thumbnail.getEnd(), thumbnail.getX(),
                thumbnail.getY(), thumbnail.getWidth(), thumbnail.getHeight(), spriteUri,
                spriteUrl);
    }

    // -1 marks a value that is not available
    public static String buildSpriteUrl(int x, int y, int width, int height, Uri uri) {
        // Example: x=0, y=10, width=160, height=90 on img.jpg gives img.jpg#xywh=0,10,160,90; with
        // x and y at -1 it gives img.jpg#wh=160,90, and with all four at -1 just img.jpg#.
        StringBuilder url = new StringBuilder(uri.toString())
                .append("#");

        StringBuilder params = new StringBuilder();
        if (x != -1) {
            url.append("x");
            params.append(x);
        }
        if (y != -1) {
            url.append("y");
            // A comma goes before a value only when an earlier value was written, so the list
            // never starts with a comma and letters and values stay in the same order.
            if (params.length() > 0) {
                params.append(",");
            }

            params.append(y);
        }

        if (width != -1) {
            url.append("w");
            if (params.length() > 0) {
                params.append(",");
            }

            params.append(width);
        }

        if (height != -1) {
            url.append("h");
            if (params.length() > 0) {
                params.append(",");
            }

            params.append(height);
        }

        if (params.length() > 0) {
            url.append("=");
            url.append(params);
        }

        return url.toString();
    }
}
