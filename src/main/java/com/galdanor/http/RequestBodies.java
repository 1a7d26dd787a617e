package com.galdanor.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A request body with its content type. Files are read only when the body is written.
 */
public abstract class RequestBodies {

    private final String contentType;

    RequestBodies(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Length in bytes, or -1 when it is not known before writing.
     */
    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;

    public static RequestBodies create(String contentType, String content) {
        return create(contentType, content.getBytes(StandardCharsets.UTF_8));
    }

    public static RequestBodies create(String contentType, final byte[] content) {
        return new RequestBodies(contentType) {
            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBodies create(String contentType, final File file) {
        return new RequestBodies(contentType) {
            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        };
    }
}
