package hos.common

/**
 * State that can be copied, so a copy advances without touching its source.
 */
interface Holder<T> {
    fun copy(): T
}
