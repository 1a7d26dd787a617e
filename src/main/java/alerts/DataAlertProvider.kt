package alerts

import app.eld.alerts.AlertProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.systemnotifications.SystemNotification
import database.AppDatabase
import io.reactivex.Observable

/** At login, tells the driver of the malfunctions and data diagnostics the ELD has active. */
class DataAlertProvider(
    private val repository: AppDatabase,
    private val eldState: EldState,
    private val driver: DriverInCompanyWithInfo,
) : AlertProvider {
    override fun getAlerts(): Observable<List<SystemNotification.Builder>> = Observable.fromCallable {
        val active = eldState.getMalfunctionsSubject().value.orEmpty().isNotEmpty() ||
            eldState.getDataDiagnosticsSubject().value.orEmpty().isNotEmpty()
        if (active) {
            listOf(
                SystemNotification.Builder()
                    .setTitleRes(R.string.u1_login_data_alert_title)
                    .setMessageRes(R.string.u1_login_data_alert_message)
                    // The builder's negative button is the one the login dismisses the prompt with; build()
                    // shows it as the dialog's positive one.
                    .setNegativeRes(R.string.common_ok)
            )
        } else {
            emptyList()
        }
    }
}
