package com.galdanor.http;

import network.Timeouts;
import progress.ProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for HttpClient: method, absolute URL, headers, an optional body, timeouts and
 * an optional listener for the upload progress of the body.
 */
public final class Request {

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    private Method method = Method.GET;
    private String url;
    private final Map<String, String> headers = new HashMap<>();
    private RequestBodies body;
    private ProgressListener listener;
    private Timeouts timeouts;

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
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

    /**
     * A header already present is overwritten; a null map adds nothing.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public RequestBodies getBody() {
        return body;
    }

    public void setBody(RequestBodies body) {
        this.body = body;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public Timeouts getTimeouts() {
        return timeouts;
    }

    public void setTimeouts(Timeouts timeouts) {
        this.timeouts = timeouts;
    }
}
