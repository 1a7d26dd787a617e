/*
 * Fixed-capacity LIFO pool for the AndroidX Pool interface: release pushes onto an array stack and
 * acquire pops the most recently released instance. It has no locking; SynchronizedObjectPool
 * wraps both calls in a lock.
 */
package util.pool

import androidx.core.util.Pools.Pool

open class ObjectPool<T>(maxPoolSize: Int) : Pool<T> where T: Any {

	init {
		if (maxPoolSize <= 0) {
			throw IllegalArgumentException("The max pool size must be > 0");
		}
	}

	private val elements: Array<Any?> = arrayOfNulls(maxPoolSize)

	private var size: Int = 0

	private fun containsInstance(inst: T): Boolean {
		val count = size
		for (i in 0 until count) {
			if (elements[i] === inst) {
				return true
			}
		}
		return false
	}

	override fun release(instance: T): Boolean {
		// The identity scan covers every stored slot, so release costs time in proportion to size;
		// a full pool drops the instance and returns false.
		if (containsInstance(instance)) {
			throw IllegalStateException("Already in the pool!")
		}
		return if (size < elements.size) {
			elements[size++] = instance
			true
		} else false
	}

	override fun acquire(): T? {
		return if (size > 0) {
			@Suppress("UNCHECKED_CAST")
			val instance = elements[--size] as T
			// Clearing the slot stops the pool keeping a reference to an instance it has handed
			// out.
			elements[size] = null
			instance
		} else null
	}
}
