package com.pridatra.model;

/**
 * The answer to a network request of the SDK: HTTP status and body.
 */
public class Response {
    public final Integer status;
    public final String body;

    public Response(Integer status, String body) {
        this.status = status;
        this.body = body;
    }
}
