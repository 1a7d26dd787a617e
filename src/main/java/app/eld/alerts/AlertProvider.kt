package app.eld.alerts

import com.galdanor.eld.state.systemnotifications.SystemNotification
import io.reactivex.Observable

/** Gives the prompts a driver sees when logging in, each as a builder the login completes. */
interface AlertProvider {
    fun getAlerts(): Observable<List<SystemNotification.Builder>>
}
