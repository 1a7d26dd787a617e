package app.eld.tasks

import io.reactivex.Single

interface ApplicationRxTaskManager {

    /**
     * Runs the task on each subscription.
     */
    fun <T> run(task: ApplicationRxTask<T>): Single<T>

    /**
     * While a task of the same name is running, its result is shared instead of running again.
     */
    fun <T> runOrAttach(task: ApplicationRxTask<T>): Single<T>

    fun addListener(listener: TaskListener)

    interface TaskListener {
        fun onTaskError(task: ApplicationRxTask<*>, exception: Throwable)

        fun onTaskSuccess(task: ApplicationRxTask<*>)
    }
}
