/*
 * Deletes the current driver's login on the server after the user confirms their stored
 * credentials. requestPassword publishes the stored username and password for the view to show;
 * deleteLogin first syncs the driver's data, then calls the server's delete-login endpoint on the
 * IO scheduler, clearing the request and showing loading while it runs. On success the driver is
 * logged out and their local row removed; on failure the error is logged and passed to setError.
 */
package com.galdanor.eld.ui.settings.profile.delete

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.eld.network.EldServer
import app.backpress.AppLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import common.ErrorReporter
import database.AppDatabase
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.Pair

class DeleteLoginViewModel : BaseViewModel() {
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val authorizationManager: AuthorizationStateImpl =
        AppComponents.instance.authorization
    private val dataSyncManager: DataSyncManager = AppComponents.instance.dataSyncManager
    private val driverRepository: AppDatabase = AppComponents.instance.database
    private val eldServer: EldServer = AppComponents.instance.eldServer

    private val disposables = CompositeDisposable()

    private val credentialsRequest = MutableLiveData<Pair<String, String>?>()

    /**
     * Captured once at construction; with no current driver, username and password are empty and
     * deleteLogin returns without doing anything.
     */
    private val driverId = driverManager.currentDriver?.infoId
    /**
     * The cast assumes the stored credentials are PasswordCredentials with a non-null username;
     * otherwise construction throws.
     */
    val username: String = driverId?.let {
        (authorizationManager.getCredentials(it) as PasswordCredentials).getUsername()!!
    } ?: ""

    fun getCredentialsRequest(): MutableLiveData<Pair<String, String>?> {
        return credentialsRequest
    }

    fun clearPasswordRequest() {
        credentialsRequest.value = null
    }

    fun requestPassword() {
        // The password is read from the stored credentials on each call rather than kept in a
        // field.
        credentialsRequest.value = Pair(username, password)
    }

    private val password: String
        get() = driverId?.let {
            (authorizationManager.getCredentials(it) as PasswordCredentials).getPassword()
        } ?: ""

    fun deleteLogin() {
        val driverId = driverId ?: return
        val driverInCompany = driverManager.currentDriver ?: return
        // The sync must finish before the server delete starts; a sync failure skips the delete
        // and goes to onDeleteError.
        rxCompletable {
            dataSyncManager.syncDriver(driverInCompany, "delete login")
        }
            .andThen(eldServer.getAuthApi().deleteLogin(driverId))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Setting null makes the activity dismiss the password dialog.
                credentialsRequest.value = null
                setLoading(true)
            }
            .doFinally { setLoading(false) }
            .subscribeBy(onError = { onDeleteError(it) }, onComplete = { onPasswordConfirmed(driverId) })
            .addTo(disposables)
    }

    private fun onDeleteError(it: Throwable) {
        AppLogger.getInstance().error(TAG, "Delete login error", it)
        setError(it)
    }

    /**
     * The driver is signed out (his credentials cleared, the screens follow the drivers left) before
     * the local driver row is removed; the removal is not tracked by disposables, so it finishes
     * even if the screen closes.
     */
    private fun onPasswordConfirmed(driverId: Long) {
        driverManager.logout(driverId)
        driverRepository.driverDao().deleteDriver(driverId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeBy(onError = { ErrorReporter.error(TAG, "Error while deleting driver from database", it) })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing an in-flight delete still runs its doFinally, turning loading off.
        disposables.clear()
    }

    companion object {
        private const val TAG = "DeleteLoginViewModel"
    }
}
