/*
 * Holds the invitation list for the selection screen and refreshes it from the server. The list
 * starts with the invitations passed in. loadInvitations fetches the driver's invitations, sets
 * the loading flag around the request, and reports failures through setError. On success it
 * publishes the list sorted newest first. Subscriptions are collected in one CompositeDisposable
 * that is cleared with the view model.
 */
package com.galdanor.eld.ui.landing.invite.select

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.backpress.AppLogger

class SelectInvitationViewModel(
    private val driverId: Long,
    invitations: List<Invitation>
) : BaseViewModel() {

    companion object {
        private const val LOG_TAG = "SelectInvitationFragmentViewModel"
    }

    private val eldServer =
        AppComponents.instance.eldServer
    private val disposables = CompositeDisposable()

    val invitations = MutableLiveData(invitations)

    fun loadInvitations() {
        eldServer.fleetApi.getInvitations(driverId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                setLoading(true)
            }
            .doFinally { setLoading(false) }
            .subscribeBy(
                onError = {
                    AppLogger.instance.d(LOG_TAG, "Get invitations error ", it)
                    setError(it)
                },
                onSuccess = { invitations ->
                    this.invitations.value = invitations.sortedWith(InvitationComparator())
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending request so its callbacks no longer update this cleared view model.
        disposables.clear()
    }

    // Orders invitations by date, newest first.
    class InvitationComparator : Comparator<Invitation> {
        override fun compare(o1: Invitation, o2: Invitation): Int {
            // The arguments are swapped to reverse the natural order. For dates 10 and 20,
            // comparing the 10 entry with the 20 entry returns compareValues(20, 10), which is
            // positive, so the entry dated 20 sorts first.
            return compareValues(o2.dateTime, o1.dateTime)
        }
    }
}
