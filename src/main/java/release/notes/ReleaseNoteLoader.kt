/*
 * Fetches release notes from the server for the current driver and saves them to the database, at
 * most once a day while the app is in the foreground and has internet. The init block wires this
 * up: each driver state that has a driver resets lastFetchTime, and the combined lifecycle and
 * network states then call loadReleaseNotes whenever the filter passes. A successful save sets
 * lastFetchTime, which isStale reads to hold back later triggers.
 */
package release.notes

import logging.Logger
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import database.AppDatabase
import io.reactivex.Completable
import time.Clock

class ReleaseNoteLoader(
  private val dataStorage: AppDatabase,
  private val server: EldServer,
  private val driverManager: DriverManager,
  networkState: NetworkStateSource,
  applicationLifecycleManager: ApplicationLifecycleManager
) {
  private var lastFetchTime: Long = 0

  init {
    driverManager.observeDriverState()
      .filter { it.driver != null }
      .switchMap {
        this.lastFetchTime = 0 // reset so the next matching state triggers a fetch
        io.reactivex.Observable.combineLatest(
          applicationLifecycleManager.stateStream,
          networkState.networkStates,
          io.reactivex.functions.BiFunction { state: ApplicationLifecycleManager.State, connectionState: String -> Pair(state, connectionState) }
        )
          .filter { it.first == ApplicationLifecycleManager.State.FOREGROUND && it.second == "NetworkState.INTERNET_AVAILABLE" && isStale() && this.driverManager.currentDriverInfo != null }
          .switchMap {
            // Errors are logged and swallowed so the outer stream keeps running, and the inner
            // switchMap drops an in-flight fetch when a new state arrives.
            loadReleaseNotes()
              .doOnError { logFailure(it) }
              .onErrorComplete()
              .toObservable<Unit>()
          }
      }
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .subscribe({ }) { logFailure(it) }
  }

  fun loadReleaseNotes(): Completable {
    val driverInfoId = driverManager.currentDriverInfo?.infoId
    return if (driverInfoId != null) {
      server.routeApi
        .fetchReleaseNotes(driverInfoId)
        .flatMapCompletable {
          dataStorage.routeStopDao()
            .save(it)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
        .doOnComplete {
          this.lastFetchTime = Clock.currentTimeMillis()
        }
    } else {
      Completable.complete()
    }
  }

  private fun isStale(): Boolean {
    // For example, 86,400,001 ms after the last fetch the limit of 86,400,000 is exceeded and a
    // fetch may run; 0 means never fetched.
    return lastFetchTime == 0L || Clock.currentTimeMillis() - lastFetchTime > 24 * 60 * 60 * 1000
  }

  companion object {
    private fun logFailure(e: Throwable) {
      Logger.error("ReleaseNoteManager", "Cannot get release note from server. $e")
    }
  }
}
