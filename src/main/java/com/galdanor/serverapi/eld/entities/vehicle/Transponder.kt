package com.galdanor.serverapi.eld.entities.vehicle

/**
 * Represents Transponder object from Web API.
 */
data class Transponder(
    var id: Long,
    var name: String,
    var sortOrder: Int
)
