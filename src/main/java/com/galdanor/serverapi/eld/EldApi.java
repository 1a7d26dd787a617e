/*
 * CommonApi subclass whose base URL is api/mobile/eld, with constants for content-disposition and
 * MD5 header names.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.CommonApi;

public class EldApi extends CommonApi {
    protected static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
    protected static final String HEADER_MD5 = "x-content-md5-v2";

    @Override
    public String getBaseUrl() {
        return "api/mobile/eld";
    }
}
