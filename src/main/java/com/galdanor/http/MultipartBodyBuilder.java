package com.galdanor.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds a multipart/form-data body from form fields and file parts, in the order they are added.
 */
public final class MultipartBodyBuilder {

    private static final String CRLF = "\r\n";

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    private final List<Part> parts = new ArrayList<>();

    private static final class Part {
        final Map<String, String> headers;
        final String name;
        final String fileName;
        final RequestBodies body;

        Part(Map<String, String> headers, String name, String fileName, RequestBodies body) {
            this.headers = headers;
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }
    }

    public MultipartBodyBuilder addFormField(String name, String value) {
        parts.add(new Part(Collections.<String, String>emptyMap(), name, null,
                RequestBodies.create(null, value == null ? "" : value)));
        return this;
    }

    public MultipartBodyBuilder addFile(String name, String fileName, RequestBodies body) {
        return addFilePart(Collections.<String, String>emptyMap(), name, fileName, body);
    }

    /**
     * The extra headers are written into the part's own header block.
     */
    public MultipartBodyBuilder addFilePart(Map<String, String> headers, String name, String fileName,
                                            RequestBodies body) {
        parts.add(new Part(headers, name, fileName, body));
        return this;
    }

    public RequestBodies build() {
        final List<Part> snapshot = new ArrayList<>(parts);
        return new RequestBodies("multipart/form-data; boundary=" + boundary) {
            @Override
            public long contentLength() {
                long length = 0;
                for (Part part : snapshot) {
                    long partLength = part.body.contentLength();
                    if (partLength < 0) {
                        return -1;
                    }
                    length += partHeader(part).length + partLength + CRLF.length();
                }
                return length + closing().length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                for (Part part : snapshot) {
                    out.write(partHeader(part));
                    part.body.writeTo(out);
                    out.write(CRLF.getBytes(StandardCharsets.US_ASCII));
                }
                out.write(closing());
            }
        };
    }

    private byte[] partHeader(Part part) {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
        if (part.fileName != null) {
            sb.append("; filename=\"").append(part.fileName).append('"');
        }
        sb.append(CRLF);
        if (part.body.getContentType() != null) {
            sb.append("Content-Type: ").append(part.body.getContentType()).append(CRLF);
        }
        for (Map.Entry<String, String> header : part.headers.entrySet()) {
            sb.append(header.getKey()).append(": ").append(header.getValue()).append(CRLF);
        }
        sb.append(CRLF);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] closing() {
        return ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.US_ASCII);
    }
}
