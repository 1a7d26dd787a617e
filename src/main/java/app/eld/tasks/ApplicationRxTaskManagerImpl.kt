package app.eld.tasks

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Runs tasks on a pool of threadCount worker threads and tells the listeners about each result on
 * listenerScheduler.
 */
class ApplicationRxTaskManagerImpl(
    private val listenerScheduler: Scheduler,
    threadCount: Int,
) : ApplicationRxTaskManager {

    private val workScheduler = Schedulers.from(Executors.newFixedThreadPool(threadCount))

    private val listeners = CopyOnWriteArrayList<ApplicationRxTaskManager.TaskListener>()

    private val running = HashMap<String, Single<*>>()

    override fun <T> run(task: ApplicationRxTask<T>): Single<T> =
        Single.fromCallable { task.call() }
            .subscribeOn(workScheduler)
            .doOnSuccess { notify { it.onTaskSuccess(task) } }
            .doOnError { e -> notify { it.onTaskError(task, e) } }

    override fun <T> runOrAttach(task: ApplicationRxTask<T>): Single<T> =
        synchronized(running) {
            @Suppress("UNCHECKED_CAST")
            running[task.name] as Single<T>? ?: run(task)
                .doFinally { synchronized(running) { running.remove(task.name) } }
                .cache()
                .also { running[task.name] = it }
        }

    override fun addListener(listener: ApplicationRxTaskManager.TaskListener) {
        listeners.add(listener)
    }

    private fun notify(event: (ApplicationRxTaskManager.TaskListener) -> Unit) {
        listenerScheduler.scheduleDirect { listeners.forEach(event) }
    }
}
