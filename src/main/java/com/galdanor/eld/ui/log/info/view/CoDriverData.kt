/*
 * Holds a co-driver's first name, last name and ELD user name, copied field by field from a
 * CoDriverSession.
 */
package com.galdanor.eld.ui.log.info.view

import app.eld.model.CoDriverSession

data class CoDriverData(
    val firstName: String?,
    val lastName: String?,
    val eldUserName: String?
) {
    constructor(session: CoDriverSession) : this(session.firstName, session.lastName, session.eldUserName)
}
