/*
 * Non-instantiable holder of a private static ApiProvider built for DtcDefinitionsApi.
 */
package com.galdanor.serverapi;

public class DtcDefinitions {
    private static final ApiProvider<DtcDefinitionsApi> PROVIDER =
            new ApiProvider<>(DtcDefinitionsApi.class);

    private DtcDefinitions() {
        // empty
    }
}
