package com.galdanor.eld.ui.logdetails.editor.edit

import app.eld.model.Company2
import info.LogSummaryFactory

/**
 * Loads the stored settings and posts the log summary built for the given company.
 */
internal class LogDetailsEditViewModelClosure3x1(
    private val model: LogDetailsEditViewModel
) : suspend (Company2) -> Unit {

    override suspend operator fun invoke(company: Company2) {
        // Settings are read fresh on every call, so the summary reflects whatever is stored at
        // that moment.
        val settings = model.logRepository.settingDao().listSettings()
        val summary = LogSummaryFactory.create(company, settings)
        // Posted rather than set because this suspending call need not run on the main thread.
        model.companyInfoLiveData.postValue(summary)
    }
}
