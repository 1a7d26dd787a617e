package com.galdanor.eld.state.notification.detector

import com.galdanor.eld.state.notification.Notification
import io.reactivex.Observable

/**
 * One source of the notification list: it reports the notifications its condition calls for,
 * anew whenever they change. A detector implements one of the two (same) methods.
 */
interface NotificationDetector {
    fun observeNotifications(): Observable<List<Notification>> = detect()

    fun detect(): Observable<List<Notification>> = observeNotifications()
}
