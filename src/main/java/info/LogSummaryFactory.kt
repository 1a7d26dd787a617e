package info

import app.eld.model.Company2
import app.eld.model.LicensingState
import com.galdanor.eld.ui.utils.CompanyUtils

/**
 * Builds the carrier lines of the log details screen from the company, naming the state of each
 * address from the licensing states.
 */
object LogSummaryFactory {

    fun create(company: Company2, licensingStates: List<LicensingState>) = CompanyInfo(
        carrier = company.name,
        email = company.email,
        homeAddress = company.homeTerminalAddress?.let {
            CompanyUtils.formatAddress(it, CompanyUtils.findNameById(licensingStates, it.stateId))
        },
        businessAddress = company.principalBusinessAddress?.let {
            CompanyUtils.formatAddress(it, CompanyUtils.findNameById(licensingStates, it.stateId))
        },
    )
}
