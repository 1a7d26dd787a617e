/*
 * Stores up to ten integer settings by id in an array, with a bit mask that records which ids have
 * been set. Each getter returns the stored value when its bit is set and a fixed default
 * otherwise.
 */
package http2

class Settings2 {
    private var presentFlags = 0
    private val values = IntArray(10)

    operator fun get(id: Int): Int {

        // Reads the raw slot without checking the mask, so an unset id gives 0, and an id outside
        // 0..9 throws.
        return values[id]
    }

    fun getHeaderTableSize(): Int {
        // Example: before set(1, 4096) this returns -1; after it, this returns 4096.
        return if (presentFlags and (1 shl 1) != 0) values[1] else -1
    }

    fun getInitialWindowSize(): Int {
        return if (presentFlags and (1 shl 7) != 0) values[7] else 65535
    }

    fun getMaxConcurrentStreams(): Int {
        return if (presentFlags and (1 shl 4) != 0) values[4] else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentFlags and (1 shl 5) != 0) values[5] else defaultValue
    }

    fun isSet(id: Int): Boolean = presentFlags and (1 shl id) != 0


    /**
     * Copies only the ids that are set in other, overwriting the values here; ids set only in this
     * instance are kept.
     */
    fun merge(other: Settings2) {
        for (i in 0 until 10) {
            if (other.isSet(i)) {
                set(i, other[i])
            }
        }
    }

    operator fun set(id: Int, value: Int): Settings2 {
        if (id < 0 || id >= values.size) {
            return this; // Discard unknown settings.
        }

        presentFlags = presentFlags or (1 shl id)
        values[id] = value

        return this
    }

    fun size(): Int {
        // Counts the set bits, so setting the same id twice still counts once.
        return Integer.bitCount(presentFlags)
    }

    companion object
}
