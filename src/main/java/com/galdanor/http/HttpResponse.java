package com.galdanor.http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Status, headers (names in lower case) and the body stream of an answered request. The body must
 * be read or closed so the connection is released.
 */
public final class HttpResponse {

    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final Body body;

    HttpResponse(int code, String message, Map<String, String> headers, Body body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Body getBody() {
        return body;
    }

    /**
     * The response body; each reading method consumes the stream and closes it.
     */
    public static final class Body implements Closeable {
        private final InputStream stream;
        private final HttpURLConnection connection;

        Body(InputStream stream, HttpURLConnection connection) {
            this.stream = stream;
            this.connection = connection;
        }

        public InputStream getStream() {
            return stream;
        }

        public String asString() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        public int readInt() throws IOException {
            try {
                return Integer.parseInt(asString().trim());
            } catch (NumberFormatException e) {
                throw new IOException(e);
            }
        }

        public void writeTo(OutputStream out) throws IOException {
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                close();
            }
        }

        public File writeToFile(String path) throws IOException {
            File file = new File(path);
            try (OutputStream out = new FileOutputStream(file)) {
                writeTo(out);
            }
            return file;
        }

        @Override
        public void close() throws IOException {
            try {
                stream.close();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
