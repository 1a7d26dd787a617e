package interop

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Turns the RxJava 3 results of the SignalR client into the RxJava 2 types the app uses. Disposing
 * the result disposes the RxJava 3 subscription.
 */
object FutureConverter {

    fun <T : Any> toSingle(source: io.reactivex.rxjava3.core.Single<T>): Single<T> =
        Single.create { emitter ->
            val disposable = source.subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
            emitter.setCancellable { disposable.dispose() }
        }

    fun toCompletable(source: io.reactivex.rxjava3.core.Completable): Completable =
        Completable.create { emitter ->
            val disposable = source.subscribe({ emitter.onComplete() }, { emitter.tryOnError(it) })
            emitter.setCancellable { disposable.dispose() }
        }
}
