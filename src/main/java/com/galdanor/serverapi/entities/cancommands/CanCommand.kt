package com.galdanor.serverapi.entities.cancommands

import f5.c_2

/**
 * Several fields are serialized under other names via c_2, such as version as mobileVersion.
 */
data class CanCommand(
    var id: Long?,
    var localId: String,
    @c_2("mobileVersion")
    var version: Long?,
    var name: String,
    var description: String?,
    @c_2("favorite")
    var isFavorite: Boolean?,
    @c_2("lines")
    var commandCodeLines: MutableList<CanCommandCodeLine>,
    var repeatRate: Int?
)
