/*
 * Turns the server's device information for the current driver and company into zero, one or two
 * alert builders. getAlerts reads the company from EldState, asks the auth API for this driver's
 * device info using the company id, and maps the single result through buildAlerts into an
 * Observable list. Every alert gets the same title resource from buildAlert. Its message is a
 * Context-to-CharSequence lambda picked by the driver's authorization flags, so the text is built
 * only when a Context is supplied.
 */
package app.eld.alerts

import android.content.Context
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.systemnotifications.SystemNotification as ConnectionStateItem
import io.reactivex.Observable
import app.eld.model.Company2 as Company
import app.eld.model.DriverInCompanyWithInfo
import request.GetDriverDeviceRequest

class EldAlertProvider(
    private val eldState: EldState,
    private val eldServer: EldServer,
    private val driver: DriverInCompanyWithInfo
) : AlertProvider {
    /**
     * Makes a new builder on each call so the two alerts are configured separately; only the title
     * resource is set here.
     */
    private fun buildAlert() = ConnectionStateItem.Builder()
        .setTitleRes(2132018605)

    override fun getAlerts(): Observable<List<ConnectionStateItem.Builder>> {
        // company.id must be non-null: the !! throws before any request is made when it is
        // missing.
        val company = eldState.company
        return eldServer.getAuthApi()
            .getDeviceInfo(driver, company.id!!)
            .map { data -> buildAlerts(company, data) }
            .toObservable()
    }

    private fun buildAlerts(company: Company, data: GetDriverDeviceRequest.DriverDevice): List<ConnectionStateItem.Builder> {
        val alerts: MutableList<ConnectionStateItem.Builder> =
            ArrayList<ConnectionStateItem.Builder>()
        // Comparing with Boolean.TRUE turns a null driverInCompany or a null flag into false.
        val requestedElda2 =
            java.lang.Boolean.TRUE == driver.driverInCompany?.isPersonalUseAuthorized
        val requestedYardMove =
            java.lang.Boolean.TRUE == driver.driverInCompany?.isYardMovesAuthorized
        // When yard moves are authorized the message uses formatPrimaryMessage, otherwise
        // formatSecondaryMessage; both insert company.name into a string resource.
        if (data.hasDeviceAlert()) {
            alerts.add(
                buildAlert()
                    .setMessageText(
                        if (requestedYardMove)
                            ({ context: Context -> formatPrimaryMessage(company, context) })
                        else
                            ({ context: Context -> formatSecondaryMessage(company, context) })))
        }
        // Picked by requestedElda2 in the same way; when both checks pass the list holds two
        // alerts, with the device alert first.
        if (data.hasEldAlert()) {
            alerts.add(
                buildAlert()
                    .setMessageText(
                        if (requestedElda2)
                            ({ context: Context -> formatTertiaryMessage(company, context) })
                        else
                            ({ context: Context -> formatQuaternaryMessage(company, context) })))
        }
        // Empty when neither hasDeviceAlert nor hasEldAlert is true.
        return alerts
    }

    private companion object {
        private fun formatPrimaryMessage(company: Company, context: Context): CharSequence {
            return context
                .getString(2132018609, company.name)
        }

        private fun formatSecondaryMessage(company: Company, context: Context): CharSequence {
            return context
                .getString(2132018608, company.name)
        }

        private fun formatTertiaryMessage(company: Company, context: Context): CharSequence {
            return context
                .getString(2132018607, company.name)
        }

        private fun formatQuaternaryMessage(company: Company, context: Context): CharSequence {
            return context
                .getString(2132018606, company.name)
        }
    }
}
