/*
 * Buffers a whole response from an already opened HttpDataSource, passes it to the response
 * callback, and then serves the body the callback returns through its own read method. prepare
 * must run before read, because it sets the body and position that read slices. close drops the
 * body, so a read after close needs a new prepare first. The request and request type are held so
 * the callback receives them with the response.
 */
package com.bitmovin.player.config.network;

import com.bitmovin.player.util.Clock;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Reads a whole response from an opened upstream, hands it to the app's response callback and
 * then serves the body the callback gives back.
 */
public class PreprocessHttpResponseLoader {
    private final HttpRequest request;
    private final PreprocessHttpResponseCallback callback;
    private final HttpRequestType requestType;
    private final HttpDataSource upstream;
    private final Clock clock;
    private final long length;
    private byte[] body;
    private int position;

    public PreprocessHttpResponseLoader(HttpRequest request, PreprocessHttpResponseCallback callback,
                                        HttpRequestType requestType, HttpDataSource upstream, Clock clock, long length) {
        this.request = request;
        this.callback = callback;
        this.requestType = requestType;
        this.upstream = upstream;
        this.clock = clock;
        this.length = length;
    }

    /**
     * Loads and preprocesses the response; returns the length of the body to be read.
     */
    public long prepare() throws HttpDataSource.HttpDataSourceException {
        // The expected length sizes the first buffer only when it is positive and fits in an int.
        // An unknown length such as -1, or a very large one, starts at 4096 bytes, and the stream
        // grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 && length < Integer.MAX_VALUE ? (int) length : 4096);
        byte[] buffer = new byte[4096];
        int read;
        // Reads until the upstream reports the end of input (-1), so the whole body is held in
        // memory before the callback sees it.
        while ((read = upstream.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, read);
        }
        // The upstream's current URI is preferred. The request URL is used only when the upstream
        // has none.
        String url = upstream.getUri() != null ? upstream.getUri().toString() : request.getUrl();
        HttpResponse response = new HttpResponse(request, url, upstream.getResponseCode(), upstream.getResponseHeaders(), out.toByteArray());
        Future<HttpResponse> future = callback.preprocessHttpResponse(requestType, response);
        if (future != null) {
            try {
                // Blocks the loading thread until the callback's future completes.
                HttpResponse processed = future.get();
                if (processed != null) {
                    response = processed;
                }
            } catch (InterruptedException | ExecutionException e) {
                // Restores the interrupt flag so that callers further up the stack still see the
                // interruption.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // The response is served as it came.
            }
        }
        // A null body is served as empty, so the first read returns -1 at once.
        body = response.getBody() != null ? response.getBody() : new byte[0];
        position = 0;
        // This is the length of the processed body, which can differ from the length the upstream
        // announced.
        return body.length;
    }

    public int read(byte[] buffer, int offset, int readLength) {
        // A zero-length read returns 0 before the end check, even once the whole body has been
        // read.
        if (readLength == 0) {
            return 0;
        }
        if (position >= body.length) {
            return -1;
        }
        // Example: with a 10-byte body at position 8, a readLength of 4 copies 2 bytes and moves
        // the position to 10, and the next call returns -1.
        int count = Math.min(readLength, body.length - position);
        System.arraycopy(body, position, buffer, offset, count);
        position += count;
        return count;
    }

    public void close() {
        body = null;
        position = 0;
    }
}
