package relay

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * A stream of signals that never completes or fails: values are handed in with accept and the
 * last `size` of them are replayed to observers that subscribe later.
 */
class SignalRelay<T : Any> private constructor(private val subject: Subject<T>) : Observable<T>() {

    fun accept(value: T) {
        subject.onNext(value)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    companion object {
        @JvmStatic
        fun <T : Any> createWithSize(size: Int): SignalRelay<T> =
            SignalRelay(ReplaySubject.createWithSize<T>(size).toSerialized())
    }
}
