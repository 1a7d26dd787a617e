package com.galdanor.serverapi.exceptions;

import com.galdanor.serverapi.entities.ErrorInfo;

/**
 * The server answered, but with an error: the HTTP status and the error body it sent. Built from
 * another ApiException, it keeps that one's status, message and error info.
 */
public class ApiException extends RuntimeException {

    private final int statusCode;

    private final ErrorInfo errorInfo;

    public ApiException(Throwable cause) {
        super(cause instanceof ApiException ? cause.getMessage() : String.valueOf(cause), cause);
        if (cause instanceof ApiException) {
            statusCode = ((ApiException) cause).statusCode;
            errorInfo = ((ApiException) cause).errorInfo;
        } else {
            statusCode = 0;
            errorInfo = null;
        }
    }

    private ApiException(Builder builder) {
        super(builder.message);
        statusCode = builder.code;
        errorInfo = builder.errorInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public static final class Builder {
        private int code;
        private String message;
        private ErrorInfo errorInfo;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setErrorInfo(ErrorInfo errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public ApiException build() {
            return new ApiException(this);
        }
    }
}
