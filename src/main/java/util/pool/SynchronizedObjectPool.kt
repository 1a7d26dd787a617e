/*
 * Runs release and acquire under one private lock, so the duplicate check and the stack update
 * stay together across threads.
 */
package util.pool

open class SynchronizedObjectPool<T: Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {

	private val lock = Any()

	override fun release(instance: T): Boolean {
		return synchronized (lock) {
			super.release(instance)
		}
	}

	override fun acquire(): T? {
		return synchronized(lock) {
			super.acquire()
		}
	}
}
