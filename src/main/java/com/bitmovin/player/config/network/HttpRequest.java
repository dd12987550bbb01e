/*
 * A mutable HTTP request holding a URL, headers, body and method. Each of these can be replaced
 * through a setter, so preprocessing code can rewrite the request before it is sent.
 */
package com.bitmovin.player.config.network;

import java.util.Map;

/**
 * An HTTP request as the app's preprocessing sees it and may change it.
 */
public class HttpRequest {
    private String url;
    /**
     * The map is stored and returned as the same object, so changing it from outside changes the
     * request.
     */
    private Map<String, String> headers;
    /**
     * May be null, for example for a request without a body. The array is kept as given, not
     * copied.
     */
    private byte[] body;
    /**
     * A free-form string; nothing here checks it against the HTTP methods.
     */
    private String method;

    public HttpRequest(String url, Map<String, String> headers, byte[] body, String method) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
