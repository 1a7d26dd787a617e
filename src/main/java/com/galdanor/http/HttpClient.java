package com.galdanor.http;

import logging.Logger;
import network.Timeouts;
import progress.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide HTTP client over HttpURLConnection. A request is sent only once the client has
 * been initialized; getInstance initializes it on first use.
 */
public final class HttpClient {

    private static final Timeouts DEFAULT_TIMEOUTS =
            new Timeouts(TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(60));

    private static HttpClient instance;

    private Timeouts defaultTimeouts;

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
            instance.init();
        }
        return instance;
    }

    /**
     * Sets the client up again with its default timeouts.
     */
    public synchronized void init() {
        defaultTimeouts = DEFAULT_TIMEOUTS;
    }

    /**
     * Sends the request and returns the answer whatever its status; only transport failures
     * throw.
     */
    public HttpResponse execute(Request request) throws IOException {
        Timeouts timeouts;
        synchronized (this) {
            if (defaultTimeouts == null) {
                throw new ClientNotInitializedException();
            }
            timeouts = request.getTimeouts() != null ? request.getTimeouts() : defaultTimeouts;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod().name());
            connection.setConnectTimeout((int) timeouts.getConnectTimeoutMillis());
            connection.setReadTimeout((int) timeouts.getReadTimeoutMillis());
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            RequestBodies body = request.getBody();
            if (body != null) {
                writeBody(connection, body, request.getListener());
            }
            int code = connection.getResponseCode();
            // The support logs send the lines of this tag as the web logs.
            Logger.info("HTTP", "%s %s -> %d", request.getMethod(), request.getUrl(), code);
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (stream == null || request.getMethod() == Request.Method.HEAD) {
                stream = new ByteArrayInputStream(new byte[0]);
            }
            return new HttpResponse(code, connection.getResponseMessage(), readHeaders(connection),
                    new HttpResponse.Body(stream, connection));
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }

    private static void writeBody(HttpURLConnection connection, RequestBodies body,
                                  final ProgressListener listener) throws IOException {
        connection.setDoOutput(true);
        if (body.getContentType() != null && connection.getRequestProperty("Content-Type") == null) {
            connection.setRequestProperty("Content-Type", body.getContentType());
        }
        final long length = body.contentLength();
        if (length >= 0) {
            connection.setFixedLengthStreamingMode(length);
        } else {
            connection.setChunkedStreamingMode(0);
        }
        try (OutputStream out = connection.getOutputStream()) {
            if (listener == null) {
                body.writeTo(out);
            } else {
                body.writeTo(new java.io.FilterOutputStream(out) {
                    private long written;

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                        written += len;
                        listener.onProgress(written, length);
                    }
                });
            }
        }
    }

    private static Map<String, String> readHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                headers.put(entry.getKey().toLowerCase(Locale.US), entry.getValue().get(0));
            }
        }
        return headers;
    }
}
