/*
 * Carries an event uuid, the log it belongs to and whether it is a certification event.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.state.LogId

data class OpenEventData(
    val uuid: String,
    val logId: LogId,
    val isCertificationEvent: Boolean
)
