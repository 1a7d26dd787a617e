package events

import app.eld.model.Event2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands every event record the app builds for writing to whoever follows them (the driver
 * manager updates duty statuses from it) as soon as it is built.
 */
class EventPublisher private constructor() {

    private val events = PublishSubject.create<Event2>()

    fun post(event: Event2) {
        events.onNext(event)
    }

    fun observeEvents(): Observable<Event2> = events

    companion object {
        private val instance = EventPublisher()

        @JvmStatic
        fun get(): EventPublisher = instance
    }
}
