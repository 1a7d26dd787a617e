/*
 * Non-instantiable holder of a static ApiProvider for the package-private AALegalDocumentApi that
 * exposes no methods.
 */
package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.ApiProvider;

public final class AALegalDocument {

    private AALegalDocument() {
        // no op
    }

    private static final ApiProvider<AALegalDocumentApi> PROVIDER = new ApiProvider<>(AALegalDocumentApi.class);
}
