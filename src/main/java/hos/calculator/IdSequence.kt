package hos.calculator

/**
 * The order in which calculation points were created: next() is the next number to hand out and
 * set() moves it on.
 */
internal object IdSequence {
    private var next = 0L

    @Synchronized
    fun next(): Long = next

    @Synchronized
    fun set(value: Long) {
        next = value
    }
}
