package com.galdanor.eld.ui.log.info.view

/**
 * Name parts and user name of a co-driver; any of them may be null.
 */
data class CoDriverData(
    val firstName: String?,
    val lastName: String?,
    val eldUserName: String?
)
