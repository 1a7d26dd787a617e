package com.galdanor.serverapi;

final class WebResourcesRealApi implements WebResourcesApi {
    /**
     * Typed as Api rather than GaldaNorApi, so only members declared on Api are reachable.
     */
    private final Api api = new GaldaNorApi();
}
