package com.galdanor.eld.ui.log

import com.galdanor.eld.ui.log.info.view.LogDisplayData

/**
 * Takes the shown log's info for the info tab.
 */
interface LogInfoPresenter {
    fun setInfo(data: LogDisplayData)

    fun onRefresh()

    fun onClose()
}
