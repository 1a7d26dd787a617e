/*
 * Base class for JSON HTTP clients. It turns RequestParams into a Request, sends it through the
 * shared HttpClient, and maps failed responses to typed exceptions. Each call path goes execute,
 * then checkResponse, then reading the body as a string and parsing it with JsonUtils. execute
 * resolves the URL against ApiConfig's host and merges per-request, default and common headers in
 * a fixed order. The post helpers store the serialized body on the caller's RequestParams before
 * sending.
 */
package com.galdanor.serverapi;

import logging.Logger;

import android.text.TextUtils;

import com.galdanor.http.HttpClient;
import com.galdanor.http.HttpResponse;
import com.galdanor.http.Request;
import com.galdanor.http.RequestBodies;
import com.galdanor.serverapi.entities.ErrorInfo;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.InvalidSessionException;
import com.galdanor.serverapi.exceptions.MaintenanceException;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.galdanor.serverapi.exceptions.ServerException;
import com.galdanor.serverapi.exceptions.UnauthorizedException;
import com.galdanor.serverapi.exceptions.WrongProtocolException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.IoUtils;

public abstract class CommonApi implements Api {

    protected static final String TAG = "CommonApi";

    public static final String HEADER_ACCEPT = "Accept";

    private static final String HEADER_OS = "X-OS";

    private static final String HEADER_OS_VALUE = "Android";

    private static final String HEADER_AUTHORIZATION = "Authorization";

    private static final String HEADER_AUTHORIZATION_FORMAT = "Bearer %s";

    private RequestBodies serializeBody(Object bodyObject) {
        String json;
        // JsonElement objects are sent as their own string form; anything else goes through
        // JsonUtils with a new GsonBuilder.
        if (bodyObject instanceof JsonElement) {
            json = bodyObject.toString();
        } else {
            json = JsonUtils.toJsonWith(bodyObject, new GsonBuilder());
        }
        //noinspection ConstantConditions
        return RequestBodies.create("application/json", json);
    }

    /**
     * Returns silently for successful responses. Otherwise, an error type of MAINTENANCE_MODE or
     * WRONG_PROTOCOL takes priority over the status code. The status then selects the class: 401
     * gives UnauthorizedException, 412 gives InvalidSessionException, and 500 or above gives
     * ServerException. For example, a 503 whose body parses to MAINTENANCE_MODE throws
     * MaintenanceException, not ServerException.
     */
    private static void checkResponse(RequestParams requestParams, HttpResponse httpResponse) throws ApiException, IOException {
        if (!httpResponse.isSuccessful()) {
            ApiException.Builder builder = new ApiException.Builder();
            builder.setCode(httpResponse.getCode());
            builder.setMessage(String.format(Locale.US, "Request failed: code = %s, message = %s", httpResponse.getCode(), httpResponse.getMessage()));
            // HEAD responses carry no body, so reading and parsing the error body is skipped.
            if (requestParams.method != Request.Method.HEAD) {
                String jsonStr = httpResponse.getBody().asString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // A body that is not valid JSON is only logged, and the exception is still
                        // raised without error info.
                        builder.setErrorInfo(JsonUtils.parseObject(jsonStr, ErrorInfo.class));
                    } catch (JsonSyntaxException e) {
                        Logger.warnException(TAG, "Unable to parse error response", e);
                    }
                }
            }
            ApiException exception = builder.build();
            //noinspection ConstantConditions
            if (exception.getErrorInfo() != null) {
                switch (exception.getErrorInfo().getErrorType()) {
                    case MAINTENANCE_MODE:
                        //noinspection ConstantConditions
                        throw new MaintenanceException(exception);
                    case WRONG_PROTOCOL:
                        //noinspection ConstantConditions
                        throw new WrongProtocolException(exception);
                    default:
                        break;
                }
            }
            if (httpResponse.getCode() == 401) {
                throw new UnauthorizedException(exception);
            } else if (httpResponse.getCode() == 412) {
                throw new InvalidSessionException(exception);
            } else if (httpResponse.getCode() >= 500) {
                throw new ServerException(exception);
            } else {
                throw exception;
            }
        }
    }

    /**
     * Plain concatenation with no separator added; a null path returns the base URL alone.
     */
    public String buildUrl(String relativePath) {
        return relativePath == null ? getBaseUrl() : String.format("%s%s", getBaseUrl(), relativePath);
    }

    public abstract String getBaseUrl();

    /**
     * X-OS is always set. Accept defaults to JSON only when the request has none yet. Common
     * headers go in last, so they replace any default or Authorization value with the same name.
     */
    protected Map<String, String> buildHeaders(Request request, RequestParams requestParams) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_OS, HEADER_OS_VALUE);
        if (!request.getHeaders().containsKey(HEADER_ACCEPT)) {
            headers.put(HEADER_ACCEPT, "application/json");
        }
        if (requestParams.authSession != null) {
            headers.put(HEADER_AUTHORIZATION, String.format(HEADER_AUTHORIZATION_FORMAT, requestParams.authSession.getAccessToken()));
        }
        for (Map.Entry<String, String> entry : ApiConfig.getCommonHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        return headers;
    }

    protected String resolveUrl(RequestParams requestParams) {
        String url = requestParams.url;
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String path = requestParams.path;
        if (path == null) {
            path = "";
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return String.format("%s%s", ApiConfig.getHost(), path);
    }

    /**
     * The whole body is read as a string before JsonUtils parses it into a list of itemType.
     */
    public <T> List<T> getList(RequestParams requestParams, Class<T> itemType) throws NetworkException {
        try {
            HttpResponse httpResponse = execute(requestParams);
            checkResponse(requestParams, httpResponse);
            String rawResponse = httpResponse.getBody().asString();
            return JsonUtils.parseList(rawResponse, itemType);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    public <T> T getObject(RequestParams requestParams, Class<T> objectType) throws NetworkException {
        try {
            HttpResponse httpResponse = execute(requestParams);
            checkResponse(requestParams, httpResponse);
            String rawResponse = httpResponse.getBody().asString();
            return JsonUtils.parseObject(rawResponse, objectType);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    /**
     * The body is always serialized and written into the caller's RequestParams, replacing any
     * body already there.
     */
    public <T> T postObject(RequestParams requestParams, Class<T> objectType, Object body) throws NetworkException {
        try {
            requestParams.requestBody = serializeBody(body);
            HttpResponse httpResponse = execute(requestParams);
            checkResponse(requestParams, httpResponse);
            String rawResponse = httpResponse.getBody().asString();
            return JsonUtils.parseObject(rawResponse, objectType);
        } catch (IOException e) {
            throw new NetworkException(e);
        }

    }

    /**
     * A null body leaves any existing requestBody on the params in place. The response is parsed
     * with the caller's GsonBuilder instead of the default.
     */
    public <T> T postObjectWithConverter(RequestParams requestParams, Class<T> objectType, Object body,
                                         GsonBuilder gson) throws NetworkException {
        try {
            if (body != null) {
                requestParams.requestBody = serializeBody(body);
            }
            HttpResponse httpResponse = execute(requestParams);
            checkResponse(requestParams, httpResponse);
            String rawResponse = httpResponse.getBody().asString();
            return JsonUtils.parseObjectWith(rawResponse, objectType, gson);
        } catch (IOException e) {
            throw new NetworkException(e);
        }

    }

    /**
     * The response body is closed without being read, after executeChecked has raised any error
     * status.
     */
    public void sendWithoutResponse(RequestParams params, Object body) throws NetworkException {
        params.requestBody = serializeBody(body);
        HttpResponse response = executeChecked(params);
        IoUtils.closeQuietly(response.getBody());
    }

    /**
     * Caller headers are added before buildHeaders runs, so its Accept check sees them. No status
     * check is made here, and the caller must close the body.
     */
    public HttpResponse execute(RequestParams requestParams) throws NetworkException {
        try {
            Request request = new Request();
            request.setMethod(requestParams.method);
            request.addHeaders(requestParams.headers);
            if (requestParams.requestBody != null) {
                request.setBody(requestParams.requestBody);
            }
            request.setUrl(resolveUrl(requestParams));
            request.addHeaders(buildHeaders(request, requestParams));
            request.setListener(null);
            request.setTimeouts(requestParams.timeouts);
            return HttpClient.getInstance().execute(request);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    /**
     * Same as execute plus status mapping; a successful response is returned with its body still
     * open for the caller.
     */
    public HttpResponse executeChecked(RequestParams requestParams) throws NetworkException {
        try {
            HttpResponse httpResponse = execute(requestParams);
            checkResponse(requestParams, httpResponse);
            return httpResponse;
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }
}
