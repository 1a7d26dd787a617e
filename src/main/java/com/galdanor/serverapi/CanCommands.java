/*
 * Holds a provider that picks the mock or real CanCommandsApi implementation by mode.
 */
package com.galdanor.serverapi;

public final class CanCommands {
    private CanCommands() {
        // Utility class
    }

    private static final ApiProvider<CanCommandsApi> PROVIDER = new ApiProvider<>(CanCommandsApi.class);


}
