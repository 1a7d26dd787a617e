/*
 * Pairs a driver profile id with a session uuid, both non-null, as used by Point for its driver
 * and co-drivers.
 */
package com.galdanor.serverapi.eld.entities.ifta

data class IftaDriverInfo(val driverProfileId: Long, val sessionUuid: String)
