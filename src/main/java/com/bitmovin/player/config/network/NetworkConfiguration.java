/*
 * Holds two optional hooks: one rewrites requests before they are sent, and one rewrites responses
 * before they are read. Each hook returns a Future, so the app may finish its work asynchronously.
 */
package com.bitmovin.player.config.network;

/**
 * The app's hooks into the player's HTTP requests and responses; unset hooks are null.
 */
public class NetworkConfiguration {
    private PreprocessHttpRequestCallback preprocessHttpRequestCallback;
    /**
     * PreprocessHttpResponseLoader passes this hook a fully buffered response. It keeps the
     * original response when the returned future is null, fails, or yields null.
     */
    private PreprocessHttpResponseCallback preprocessHttpResponseCallback;

    public PreprocessHttpRequestCallback getPreprocessHttpRequestCallback() {
        return preprocessHttpRequestCallback;
    }

    public void setPreprocessHttpRequestCallback(PreprocessHttpRequestCallback preprocessHttpRequestCallback) {
        this.preprocessHttpRequestCallback = preprocessHttpRequestCallback;
    }

    public PreprocessHttpResponseCallback getPreprocessHttpResponseCallback() {
        return preprocessHttpResponseCallback;
    }

    public void setPreprocessHttpResponseCallback(PreprocessHttpResponseCallback preprocessHttpResponseCallback) {
        this.preprocessHttpResponseCallback = preprocessHttpResponseCallback;
    }
}
