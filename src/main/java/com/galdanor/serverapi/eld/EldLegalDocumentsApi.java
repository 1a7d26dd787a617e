package com.galdanor.serverapi.eld;

import androidx.annotation.NonNull;

import com.galdanor.serverapi.CommonApi;
import com.galdanor.serverapi.common.BaseLegalDocumentApi;

/**
 * Sends the requests to the legal resources endpoints.
 */
public class EldLegalDocumentsApi extends BaseLegalDocumentApi {

    /**
     * The base class builds its legal document requests against the ELD server through this api.
     */
    private final EldApi api = new EldApi();

    @NonNull
    @Override
    public CommonApi getApi() {
        return api;
    }
}
