package com.bitmovin.player.config.network;

import java.util.concurrent.Future;

/**
 * Lets the app change a response before the player reads it.
 */
public interface PreprocessHttpResponseCallback {
    Future<HttpResponse> preprocessHttpResponse(HttpRequestType type, HttpResponse response);
}
