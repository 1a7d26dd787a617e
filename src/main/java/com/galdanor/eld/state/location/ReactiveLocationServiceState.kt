/*
 * Holds a snapshot of GPS provider state and location permissions; setup counts as required when
 * either precision permission is missing, the provider is not ENABLED, or the location is
 * undetermined.
 */
package com.galdanor.eld.state.location

import com.galdanor.eld.state.location.ReactiveLocationService.GpsProviderState

data class ReactiveLocationServiceState(
    val gpsProviderState: GpsProviderState,
    val hasBackgroundGpsPermission: Boolean,
    val hasGpsPrecisionPermission: Boolean,
    val hasCoarseGpsPrecisionPermission: Boolean,
    val isUndeterminedLocation: Boolean
) {
    val isLocationSetupRequired: Boolean
        get() = (
                !hasCoarseGpsPrecisionPermission || !hasGpsPrecisionPermission ||
                        gpsProviderState != GpsProviderState.ENABLED || isUndeterminedLocation
                )
}
