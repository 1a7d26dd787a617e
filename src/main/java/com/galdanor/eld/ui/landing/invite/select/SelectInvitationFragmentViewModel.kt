/*
 * Holds a driver's invitations, starting from the list passed at construction and replaced by a
 * fresh server fetch each time loadInvitations runs. The fetch goes through the shared network
 * operation manager, is observed on the main thread, and turns progress on and off around the
 * subscription. On failure the error is logged and passed to showError, and the current list stays
 * as it was.
 */
package com.galdanor.eld.ui.landing.invite.select

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.state.ObjectHolder
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import invitation.GetInvitationsTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import logging.AppLogger

class SelectInvitationFragmentViewModel(
    private val driverId: Long,
    invitations: List<Invitation>
) : BaseViewModel() {

    private val networkOperationManager = ObjectHolder.getInstance()
        .networkOperationManager

    private val disposables = CompositeDisposable()
    private val invitations: MutableLiveData<List<Invitation>> = MutableLiveData(invitations)

    /**
     * Returns the mutable holder itself, so callers can both observe the list and write to it.
     */
    fun getInvitations(): MutableLiveData<List<Invitation>> = invitations

    fun loadInvitations() {
        val task = networkOperationManager.runOrAttach(GetInvitationsTask(driverId))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { postProgressStatus(true) }
            .doFinally { postProgressStatus(false) }
        // On success the list is sorted newest first, because obj2.date is compared against
        // obj1.date; for example, dates 1, 3, 2 become 3, 2, 1.
        disposables.add(
            task.subscribeBy(
                onError = { throwable ->
                    AppLogger.instance().d(TAG, "Get invitations error ", throwable)
                    showError(throwable)
                },
                onSuccess = { list ->
                    // Descending order by date
                    this.invitations.value =
                        list.sortedWith { obj1, obj2 -> compareValues(obj2.date, obj1.date) }
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes a fetch still in flight, so it cannot set the list after the view model is
        // cleared.
        disposables.clear()
    }

    companion object {
        private const val TAG = "SelectInvitationFragmentViewModel"
    }
}
