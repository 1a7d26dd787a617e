/*
 * Holds the log rows, how many are checked, and whether every one is checked.
 */
package com.galdanor.eld.ui.log.certify.select_logs

data class CertifyUiData(
  val logsData: List<LogForCertifyUiData>,
  val checkedLogsCount: Int,
  val isAllLogsChecked: Boolean
)
