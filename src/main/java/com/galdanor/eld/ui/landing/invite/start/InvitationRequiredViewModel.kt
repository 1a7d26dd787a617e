/*
 * Fetches data for one driver from the fleet API and publishes each result to a LiveData the
 * fragment watches. Both requests run on the IO scheduler, deliver on the main thread, raise the
 * shared loading flag while active and route failures to setError. All subscriptions go into one
 * CompositeDisposable that is cleared with the view model, so results of requests still running
 * then are dropped.
 */
package com.galdanor.eld.ui.landing.invite.start

import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import app.backpress.AppLogger
import androidx.lifecycle.MutableLiveData

class InvitationRequiredViewModel(private val driverId: Long) : BaseViewModel() {
    private val eldServer = AppComponents.instance.eldServer
    private val disposables = CompositeDisposable()

    val invitationsLiveData = MutableLiveData<List<Invitation>>()
    val fleetManagerInfoLiveData = MutableLiveData<FleetManagerInfo>()

    /**
     * Each call subscribes again and posts a new list on success, which the fragment treats as a
     * fresh result and navigates on.
     */
    fun loadInvitations() {
        // doFinally clears loading after success, error or disposal alike, so the flag does not
        // stay set when the view model is cleared mid-request.
        eldServer
            .fleetApi
            .getInvitations(driverId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe(
                { invitations ->
                    invitationsLiveData.postValue(invitations)
                },
                { th ->
                    AppLogger.get().d(TAG, "Get invitations error", th)
                    setError(th)
                }
            )
            .addTo(disposables)
    }

    fun checkFleetManager() {
        eldServer
            .fleetApi
            .getFleetManagerInfo(driverId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe(
                { fm ->
                    fleetManagerInfoLiveData.postValue(fm)
                },
                { th ->
                    // A missing fleet manager account continues with empty info instead of an error
                    if (th.toErrorType() == ErrorType.ELD_FLEET_MANAGER_NOT_FOUND) {
                        // A new empty instance is posted so that the fragment's reference check
                        // still treats it as a result and opens the fleet manager screen.
                        fleetManagerInfoLiveData.postValue(FleetManagerInfo())
                    } else {
                        AppLogger.get().d(TAG, "Check fleet manager account error", th)
                        setError(th)
                    }
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        private const val TAG = "InvitationRequiredFragmentViewModel"
    }
}
