/*
 * Describes one firmware release with its key, numeric and text version, notes, and two private
 * nullable delivery flags.
 */
package com.galdanor.serverapi.eld.entities.firmware

data class FirmwareInfo(
        val id: Long,
        val key: String,
        val versionNumber: Long,
        val releaseNotes: String?,
        val privateComments: String?,
        private val byEmail: Boolean?,
        private val byAgentId: Boolean?,
        val version: String?
) {
    /**
     * A null flag reads as false here, so callers always get a non-null Boolean.
     */
    val isByAgentId: Boolean
        get() = byAgentId == true

    val isByEmail: Boolean
        get() = byEmail == true
}
