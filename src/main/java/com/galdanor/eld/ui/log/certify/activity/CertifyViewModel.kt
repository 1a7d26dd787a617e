/*
 * Starts with going back disallowed and loads the logs as soon as it is constructed.
 */
package com.galdanor.eld.ui.log.certify.activity

import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.certify.BaseCertifyLogViewModel

class CertifyViewModel(logIds: List<LogId>, imageDirPath: String) :
    BaseCertifyLogViewModel(logIds, imageDirPath) {
    init {
        backAllowed.value = false
        loadLogs()
    }
}
