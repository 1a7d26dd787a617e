/*
 * Process-wide static settings shared by the server API classes: the host used to resolve relative
 * paths, the REAL or MOCK mode that ApiProvider reads on every get call, and headers that
 * CommonApi adds to every request. All of it lives in static fields, so one change affects every
 * caller after it. Only host and the headers can be changed through the methods shown.
 */
package com.galdanor.serverapi;

import java.util.HashMap;
import java.util.Map;

public final class ApiConfig {

    public enum ApiMode {
        REAL, MOCK
    }

    /**
     * Each constant carries a base URL; EMPTY carries an empty string, and STAGINGDEV's URL ends
     * with a slash.
     */
    public enum ApiHost {
        DEV("https://dev.service.example"),
        QA("https://qa.service.example"),
        QATEST("https://qatest.service.example"),
        EMPTY(""),
        STATIC_1("https://static1.service.example"),
        DEVSTATICFIRST("https://devstaticfirst.service.example"),
        DEVSTATICSECOND("https://devstaticsecond.service.example"),
        DEVSTATICTHIRD("https://devstaticthird.service.example"),
        DEVSTATICFOURTH("https://devstaticfourth.service.example"),
        DEVSTATICFIFTH("https://devstaticfifth.service.example"),
        DEVSTATICSIXTH("https://devstaticsixth.service.example"),
        DEVSTATICSEVENTH("https://devstaticseventh.service.example"),
        STAGINGDEV("https://stagingdev.service.example/"),
        STAGING("https://staging.service.example"),
        PRODUCTION("https://cloud.service.example");

        private final String url;

        ApiHost(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Starts as the DEV URL; setHost ignores null but accepts any other string, including an empty
     * one.
     */
    private static String host = ApiHost.DEV.getUrl();

    private static ApiMode mode = ApiMode.REAL;

    public static Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    /**
     * Returned directly by getCommonHeaders rather than copied, so callers share this one mutable
     * map. addCommonHeaders merges, and a later value replaces an earlier one under the same key.
     */
    private static Map<String, String> commonHeaders = new HashMap<>();

    private static MockServer mockServer;

    public static String getHost() {
        return host;
    }

    static ApiMode getMode() {
        return mode;
    }

    public static void addCommonHeaders(Map<String, String> headers) {
        commonHeaders.putAll(headers);
    }

    public static void setHost(String host) {
        if (host != null) {
            ApiConfig.host = host;
        }
    }

}
