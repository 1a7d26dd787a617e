/*
 * Mutable holder of one request's settings, with public fields and no validation. method defaults
 * to GET and headers to an empty HashMap; every other field stays null until set.
 */
package com.galdanor.serverapi;

import network.Timeouts;

import progress.ProgressListener;

import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.serverapi.entities.auth.AuthSession;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
    public String path;
    public String url;
    public Request.Method method = Request.Method.GET;
    public RequestBodies requestBody;
    public AuthSession authSession;
    public Map<String, String> headers = new HashMap<>();
    public Timeouts timeouts;
    public ProgressListener progressListener;
}
