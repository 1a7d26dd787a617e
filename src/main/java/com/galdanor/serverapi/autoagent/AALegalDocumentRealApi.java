package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.CommonApi;
import com.galdanor.serverapi.GaldaNorApi;
import com.galdanor.serverapi.common.BaseLegalDocumentApi;

/**
 * The legal document requests come from BaseLegalDocumentApi; this class only supplies the client
 * they run through.
 */
public class AALegalDocumentRealApi
        extends BaseLegalDocumentApi
        implements AALegalDocumentApi {

    private final GaldaNorApi api;

    public AALegalDocumentRealApi() {
        this.api = new GaldaNorApi();
    }

    /**
     * Returns the GaldaNorApi client created in the constructor, so every call on this instance
     * shares the same client.
     */
    @Override
    public CommonApi getApi() {
        return api;
    }
}
