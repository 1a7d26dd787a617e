/*
 * View model for certifying a single log. bind stores the log, resets the log ids to that log, and
 * loads its certification state. For a flagged log, an event load is started whose loaded, error
 * and complete callbacks set certified and certifiedDate; an unflagged log is marked uncertified
 * right away. An AtomicBoolean gates onCancel and onSave so that each acts only when it can flip
 * the flag in its own direction.
 */
package com.galdanor.eld.ui.log.certify

import logging.Logger
import app.eld.model.Event2
import app.eld.model.Log2
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.LogSuggestionPresenter
import java.util.concurrent.atomic.AtomicBoolean

class SingleCertifyLogViewModel(
    logId: LogId,
    imageDirPath: String,
) : BaseCertifyLogViewModel(listOf(logId), imageDirPath), LogSuggestionPresenter {
    private var currentLog: Log2? = null
    private val inProgress: AtomicBoolean = AtomicBoolean(false)

    override fun bind(log: Log2) {
        currentLog = log
        // Replaces the log id passed to the constructor with one built from the bound log.
        setLogIds(listOf(LogId(log)))
        loadLog()
    }

    private fun loadLog() {
        val log: Log2? = this.currentLog
        // Does nothing until bind has supplied a log.
        if (log == null) return

        if (log.isFlagged) {
            disposables().c(dataSource().events().loadEvent(log.sourceId, log.createdAt, log.id)
                .v(G5.a_2.c())
                .r(m5.a_2.a())
                .t(this::onLogLoaded, this::onLoadError, this::onLoadComplete))
        } else {
            certified.value = false
        }
    }

    private fun onLogLoaded(event: Event2) {
        certified.value = true
        certifiedDate.value =
            BaseCertifyLogViewModel.CertifiedDate(event.timestamp, session().user.timeZone)
    }

    private fun onLoadComplete() {
        certified.value = false
    }

    private fun onLoadError(error: Throwable) {
        Logger.error("SingleCertifyLogViewModel", error)
        certified.value = false
        // Sets certified to false before showing the error, so the view falls back to the
        // uncertified form.
        showError(error)
    }

    override fun onSave() {
        // Proceeds only if the flag is currently true, and resets it to false; otherwise the call
        // returns without effect.
        if (!inProgress.compareAndSet(true, false)) {
            return
        }

        clearSignature.value = true
    }

    override fun onCancel() {
        // Proceeds only if the flag is currently false and sets it to true, so repeated calls do
        // nothing until onSave resets it.
        if (!inProgress.compareAndSet(false, true)) {
            return
        }
        requestSignature()
    }
}
