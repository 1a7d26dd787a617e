/*
 * Base screen for editing a log event. Subclasses supply the view model through createViewModel,
 * which is built on first access. onCreate resolves the time and date-time formatters from string
 * resources and sends back presses to the view model. onPostCreate then attaches lifecycle-bound
 * observers, so the view model's loading, error, result, location and dialog streams drive the
 * screen. Result actions close the activity, and a finished save opens the edit suggestion screen.
 */
package com.galdanor.eld.ui.log.events.editor

import logging.Logger
import alerts.Alert
import app.backpress.addBackAction
import com.galdanor.eld.R
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.architecture.observeErrors
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.edit_suggestion.EditSuggestionActivity
import com.galdanor.eld.ui.utils.ConfirmDialogs
import com.galdanor.eld.ui.utils.EventResources
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.threeten.bp.format.DateTimeFormatter
import time.Clock
import java.util.concurrent.TimeUnit
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

abstract class BaseEditEventActivity<T : EditViewModel> : BaseActivity() {

    /**
     * Lateinit and assigned in onCreate, so reading it earlier throws; setInitialEventInfo relies
     * on it for the subtitle.
     */
    protected lateinit var dateTimeFormat: DateTimeFormatter

    protected lateinit var timeFormat: DateTimeFormatter

    /**
     * The back action, the menu handlers and every observer share this one instance, created
     * lazily by the subclass.
     */
    protected val viewModel: T by lazy { createViewModel() }

    private val disposables = CompositeDisposable()

    /**
     * Starts disposed so the first focusOn call goes ahead; it is undisposed only while a timer is
     * still pending.
     */
    private var focusDisposable: Disposable = Disposables.disposed()

    protected fun getDateTimeFormat(): Int = R.string.ldiff_datetime_format_long_pattern

    protected fun getTimeFormat(): Int = R.string.ld_time_format_pattern

    abstract fun createViewModel(): T

    protected open fun close(editingResult: ResultAction) {
        // EXIT maps to -1 (RESULT_OK) and every other action maps to 0 (RESULT_CANCELED); the
        // activity finishes in both cases.
        setResult(if (editingResult == ResultAction.EXIT) -1 else 0)
        finish()
    }

    // Requests focus after a short delay; a new request is ignored while one is still pending.
    protected fun focusOn(view: View?) {
        if (!focusDisposable.isDisposed) {
            return
        }
        // Example: two calls 50 ms apart; the second finds the first timer still undisposed and
        // returns, so only the first view gets focus, 100 ms after its call.
        val disposable = io.reactivex.Single.timer(100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.requestFocus() }, Logger::logAndThrow)
        focusDisposable = disposable
        // Tracked in the composite so onStop's clear cancels a pending request, which also lets
        // later calls through.
        disposables.add(disposable)
    }

    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        timeFormat = Clock.getDateFormat(getString(getTimeFormat()))
        dateTimeFormat = Clock.getDateFormat(getString(getDateTimeFormat()))
        // Back does not finish directly; the activity closes only when the view model emits a
        // result action.
        addBackAction { viewModel.onDoneClicked() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.activity_edit_event_menu, menu)
        val menuItemFindItem = menu.findItem(R.id.action_save)
        val actionView = menuItemFindItem.actionView
        (actionView as ProgressMenuView).setMenuItem(menuItemFindItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            // The Up button takes the same path as system back, reaching onDoneClicked.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        if (itemId != R.id.action_save) {
            return super.onOptionsItemSelected(item)
        }
        viewModel.trySave()
        return true
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // Runs after the subclass's onCreate has finished, so observers attach only once subclass
        // setup is done.
        subscribeToViewModel()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    protected fun setInitialEventInfo(eventInfo: InitialEventInfo) {
        val eventName = EventResources.getEventName(eventInfo.getType(), eventInfo.getCode())
        // With no name resource for this type and code, neither the title nor the subtitle is set.
        if (eventName != null) {
            setTitle(getString(eventName))
            // The event time is shown in the terminal's time zone, not the device's.
            setSubtitle(Clock.formatDateTime(dateTimeFormat, eventInfo.getEventTime(), eventInfo.getTerminalTimeZoneId()))
        }
    }

    protected open fun subscribeToViewModel() {
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        viewModel.observeErrors(this)
        // Every action reaches close, NOTHING included; in the base close that finishes with
        // result 0.
        viewModel.resultActions.observe(this) { action ->
            close(action)
        }
        viewModel.locationErrors.observe(this) { reactiveLocationServiceState ->
            showLocationError(reactiveLocationServiceState)
        }
        // Its callback sets NOTHING, which the resultActions observer above passes on to close.
        viewModel.showWarning.bindUnsavedDialog(
            this
        ) { viewModel.resultActions.value = ResultAction.NOTHING }
        // The value is a pair: its second flag picks the message, and both parts go to updateEvent
        // on the positive button.
        viewModel.editableStatus.bindDialog(
            this,
            titleRes = 2132018275,
            messageBind = {
                getString(if (it.second) R.string.resolution_editing_title else R.string.resolution_annotation_resolving_title)
            },
            negativeRes = 2132017431,
            positiveRes = 2132018279,
            positiveBind = { viewModel.updateEvent(it.first, it.second) },
            cancelable = true
        )
        // Not cancelable, so the positive button is the only exit; it sets EXIT, which closes with
        // -1.
        viewModel.eventDeactivated.bindDialog(
            this,
            titleRes = 2132017791,
            messageRes = 2132017772,
            positiveRes = 2132017431,
            positiveBind = { viewModel.resultActions.value = ResultAction.EXIT },
            cancelable = false
        )
        viewModel.eventsChanged.bindDialog(
            this,
            titleRes = 2132017791,
            messageRes = 2132017790,
            positiveRes = 2132017431,
            cancelable = true
        )
        // The pair's first part is the event id and its second part is the editing flag.
        viewModel.saveCompleted.observe(this) { pair ->
            openEditSuggestion(pair.first, pair.second)
        }
    }

    private fun openEditSuggestion(eventId: Long, editing: Boolean) {
        EditSuggestionActivity.start(this, eventId, editing)
    }

    private fun setSubtitle(subtitle: String) {
        supportActionBar?.subtitle = subtitle
    }

    private fun showLocationError(reactiveLocationServiceState: ReactiveLocationServiceState?) {
        if (reactiveLocationServiceState != null) {
            // The locationErrors stream is handed to the dialog together with a fixed tag.
            ConfirmDialogs.showLocationDialog(this, supportFragmentManager, reactiveLocationServiceState, "DIALOG_TAG", viewModel.locationErrors)
        }
    }

    private fun showProgress() {
        ProgressDialog.show(supportFragmentManager)
    }

    private fun hideProgress() {
        ProgressDialog.hide(supportFragmentManager)
    }
}
