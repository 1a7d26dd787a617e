package com.galdanor.usb_transport

// Takes a snapshot of the values and empties the map under its lock
fun <K, V> MutableMap<K, V>.drainMap(): Collection<V> {
    // Locks on the map itself, which is the same monitor Collections.synchronizedMap uses, so
    // snapshot and clear are atomic together.
    synchronized(this) {
        val result = values.toList()
        clear()
        return result
    }
}
