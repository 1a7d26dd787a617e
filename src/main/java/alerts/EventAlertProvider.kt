package alerts

import app.eld.alerts.AlertProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.systemnotifications.SystemNotification
import database.AppDatabase
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

/** At login, tells the driver of the driving recorded on the vehicle with no driver signed in. */
class EventAlertProvider(
    private val repository: AppDatabase,
    private val eldState: EldState,
    private val driver: DriverInCompanyWithInfo,
) : AlertProvider {
    override fun getAlerts(): Observable<List<SystemNotification.Builder>> = rxSingle {
        if (repository.eventDao().listEvents().isNotEmpty()) {
            listOf(
                SystemNotification.Builder()
                    .setTitleRes(R.string.u1_login_event_alert_title)
                    .setMessageRes(R.string.u1_login_event_alert_message)
                    // The builder's negative button is the one the login dismisses the prompt with; build()
                    // shows it as the dialog's positive one.
                    .setNegativeRes(R.string.common_ok)
            )
        } else {
            emptyList()
        }
    }.toObservable()
}
