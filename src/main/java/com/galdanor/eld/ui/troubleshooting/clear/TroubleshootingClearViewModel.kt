/*
 * Holds the shared state and submit flow for troubleshooting clear screens. It takes its services
 * from the AppComponents singleton and exposes the timeline rules, finish and confirmation events,
 * and the comment's validator group as observable values. Subclasses supply the Completable that
 * does the actual clearing. submit validates the comment, runs that Completable with the loading
 * flag set, and finishes on success. Subscriptions are collected and cleared with the view model.
 */
package com.galdanor.eld.ui.troubleshooting.clear

import androidx.lifecycle.MutableLiveData
import livedata.SingleLiveEvent as LiveEvent
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.ValidatorGroup
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import lornedex.TimelineSplitRules
import validation.CredentialValidator
import validation.PrintableCharsValidator

abstract class TroubleshootingClearViewModel : BaseViewModel() {

    protected val database = AppComponents.instance.database

    protected val eldState = AppComponents.instance.eldState

    protected val driverManager = AppComponents.instance.driverManager

    protected val eventBuilderManager = AppComponents.instance.reportManager

    private val disposables = CompositeDisposable()

    val timelineSplitRules = MutableLiveData<TimelineSplitRules>()

    val finishEvent = LiveEvent<Boolean>()

    val confirmRequest = ClearableLiveData<Boolean>()

    val validatorGroup = ValidatorGroup(
        listOf(
            PrintableCharsValidator(),
            CredentialValidator()
        )
    )

    init {
        // Set once at construction, so the activity's observer gets the rules as soon as it
        // subscribes.
        timelineSplitRules.value = driverManager.timelineSplitRules
    }

    fun submit() {
        // An invalid comment stops here, before any work or loading indicator starts.
        if (!validatorGroup.validate(false)) {
            return
        }
        val subscription = createCompletable()
            .observeOn(Schedulers.io())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe(
                { finishEvent.postValue(true) },
                { throwable -> Logger.logError(throwable) }
            )
        disposables.add(subscription)
    }

    abstract fun createCompletable(): Completable

    // Asks for confirmation before leaving when a comment was entered
    fun onBackPressed() {
        if (validatorGroup.value.isNotEmpty()) {
            confirmRequest.value = true
        } else {
            finishEvent.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes a pending submit so its callbacks never fire after the view model is cleared.
        disposables.clear()
    }
}
