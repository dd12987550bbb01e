package com.bitmovin.player.config.network;

import java.util.concurrent.Future;

/**
 * Lets the app change a request before it is sent.
 */
public interface PreprocessHttpRequestCallback {
    Future<HttpRequest> preprocessHttpRequest(HttpRequestType type, HttpRequest request);
}
