/*
 * Pairs one log id with whether the user has checked it.
 */
package com.galdanor.eld.ui.log.certify.select_logs

import com.galdanor.eld.state.LogId

data class LogForCertifyUiData(val logId: LogId, val isChecked: Boolean)
