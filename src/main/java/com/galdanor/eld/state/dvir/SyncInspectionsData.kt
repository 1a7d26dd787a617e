/*
 * Groups app and network flags with nullable driverId, companyId and cmvNumber in one value that
 * compares by content.
 */
package com.galdanor.eld.state.dvir

internal data class SyncInspectionsData(
    val isAppInitialized: Boolean,
    val isNetworkEnabled: Boolean,
    val driverId: Long?,
    val companyId: Long?,
    val cmvNumber: String?,
)
