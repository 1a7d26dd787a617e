package app.eld.tasks

/**
 * One unit of server work that ApplicationRxTaskManager runs off the main thread. Tasks with the
 * same name are the same work: runOrAttach joins a running one instead of starting it again.
 */
abstract class ApplicationRxTask<T> {

    abstract val name: String

    @Throws(Exception::class)
    abstract fun execute(): T

    /**
     * What the manager calls; tasks that need a session get it here before execute runs.
     */
    @Throws(Exception::class)
    open fun call(): T = execute()
}
