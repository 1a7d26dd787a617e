package com.pridatra.providers;

import com.pridatra.AbstractDriveManager;
import com.pridatra.model.Response;

import java.util.Map;

/**
 * An abstract class representing a provider which can handle network interactions between the
 * PridaTra engine and PridaTra servers.
 */
public abstract class NetworkProvider {

    /**
     * Called by the PridaTra SDK to perform a blocking network post operation.
     * @param url The URL to post the payload to.
     * @param headers Key/value pairs to be sent up as HTTP headers.
     * @param payload The payload to post to the URL.
     * @param clientId The client id supplied by the PridaTra SDK.
     * @param apiKey The ApiKey supplied by the PridaTra SDK.
     * @return A Response object describing the result of the post.
     */
    public abstract Response postSync(String url, Map<String, String> headers, String payload, String clientId, String apiKey);

    /**
     * Called by the PridaTra SDK to perform a non-blocking network post operation.
     *
     * @param url The URL to post the payload to.
     * @param headers Key/value pairs to be sent up as HTTP headers.
     * @param payload The payload to post to the URL.
     * @param clientId The client/account id supplied by the PridaTra SDK.
     * @param apiKey The ApiKey supplied by the PridaTra SDK.
     * @param callback Receives the result when the network post is completed.
     */
    public abstract void postAsync(String url, Map<String, String> headers, String payload, String clientId, String apiKey, AbstractDriveManager.AddReplResponseImpl callback);
}
