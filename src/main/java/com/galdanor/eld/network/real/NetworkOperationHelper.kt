/*
 * Funnels every task through one gate: applyTaskHooks gives ApiTask instances the auth session
 * store and the server session, then the call is handed to the application task manager. run and
 * runOrAttach return Rx Singles, and the suspend variants await those Singles.
 */
package com.galdanor.eld.network.real

import app.eld.tasks.ApplicationRxTask
import app.eld.tasks.ApplicationRxTaskManager
import com.galdanor.eld.state.authorization.AuthSessionStore
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import server.ServerAuthSession
import task.ApiTask

class NetworkOperationHelper(
    private val authorizationProvider: AuthSessionStore,
    private val applicationRxTaskManager: ApplicationRxTaskManager,
    private val serverHelper: ServerAuthSession,
) {
    // Tasks that need authorization get the provider and the server helper before they run
    private fun applyTaskHooks(task: ApplicationRxTask<*>) {
        // Tasks that are not ApiTask go to the manager untouched.
        if (task is ApiTask<*>) {
            task.applyTo(
                authorizationProvider,
                serverHelper,
            )
        }
    }

    fun <T> run(task: ApplicationRxTask<T>): Single<T> {
        applyTaskHooks(task)
        return applicationRxTaskManager.run(task)
    }

    fun <T> runOrAttach(task: ApplicationRxTask<T>): Single<T> {
        applyTaskHooks(task)
        return applicationRxTaskManager.runOrAttach(task)
    }

    /**
     * await suspends until the Single succeeds and rethrows its error in the calling coroutine.
     */
    suspend fun <T> runOrAttachSuspended(task: ApplicationRxTask<T>): T {
        applyTaskHooks(task)
        return applicationRxTaskManager.runOrAttach(task).await()
    }

    suspend fun <T> runSuspended(task: ApplicationRxTask<T>): T {
        applyTaskHooks(task)
        return applicationRxTaskManager.run(task).await()
    }
}
