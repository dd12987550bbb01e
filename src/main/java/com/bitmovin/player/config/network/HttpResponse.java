package com.bitmovin.player.config.network;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response as the app's preprocessing sees it and may change it: the request it answers,
 * the final URL, the status, the headers and the body.
 */
public class HttpResponse {
    private final HttpRequest request;
    private String url;
    private int status;
    private Map<String, List<String>> headers;
    private byte[] body;

    public HttpResponse(HttpRequest request, String url, int status, Map<String, List<String>> headers, byte[] body) {
        this.request = request;
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
