/*
 * Collects Rx subscriptions in one CompositeDisposable and gives subclasses a Default-dispatcher
 * coroutine scope whose supervisor job keeps one failing child from cancelling the rest.
 */
package com.galdanor.eld.state

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class DisposingBase {
    private val disposables = CompositeDisposable()
    protected val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Returns the receiver, so registration can end a subscribe chain.
     */
    fun Disposable.addToDisposables(): Disposable {
        addDisposable(this)
        return this
    }
}
