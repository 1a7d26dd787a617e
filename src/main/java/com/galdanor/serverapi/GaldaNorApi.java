/*
 * CommonApi client whose getBaseUrl returns "api/mobile"; it also defines package-visible names
 * for the ECU version, MD5 and content-disposition headers.
 */
package com.galdanor.serverapi;

public class GaldaNorApi extends CommonApi {

    static final String HEADER_ECU_VERSION = "x-ecu-file-version";
    static final String HEADER_MD5 = "x-content-md5-v2";
    static final String HEADER_CONTENT_DISPOSITION = "content-disposition";

    @Override
    public String getBaseUrl() {
        return "api/mobile";
    }
}
