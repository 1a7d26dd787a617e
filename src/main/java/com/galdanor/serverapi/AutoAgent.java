/*
 * Holds a provider that picks the mock or real AutoAgentApi implementation.
 */
package com.galdanor.serverapi;

public class AutoAgent {
    private AutoAgent() {
        // Utility class
    }

    private static final ApiProvider<AutoAgentApi> PROVIDER = new ApiProvider<>(AutoAgentApi.class);


}
