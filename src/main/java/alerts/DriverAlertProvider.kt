package alerts

import app.eld.alerts.AlertProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.state.systemnotifications.SystemNotification
import io.reactivex.Observable

/** At login, asks a driver whose profile has no license number to complete it. */
class DriverAlertProvider(private val driver: DriverInCompanyWithInfo) : AlertProvider {
    override fun getAlerts(): Observable<List<SystemNotification.Builder>> = Observable.fromCallable {
        if (driver.info.licenseNumber.isBlank()) {
            listOf(
                SystemNotification.Builder()
                    .setTitleRes(R.string.u1_login_driver_alert_title)
                    .setMessageRes(R.string.u1_login_driver_alert_message)
                    // The builder's negative button is the one the login dismisses the prompt with; build()
                    // shows it as the dialog's positive one.
                    .setNegativeRes(R.string.common_ok)
            )
        } else {
            emptyList()
        }
    }
}
