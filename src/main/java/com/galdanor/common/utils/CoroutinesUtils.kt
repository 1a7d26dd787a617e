package com.galdanor.common.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

/**
 * Returns a [Flow] that emits a value after [initialDelay] and then every [period].
 */
fun intervalFlow(period: Long, initialDelay: Long = 0L): Flow<Unit> = flow {
  // With the default initialDelay of 0 the first Unit is emitted immediately.
  delay(initialDelay)
  // Loops until the collector is cancelled; delay is the cancellation point between emissions.
  do {
    emit(Unit)
    delay(period)
  } while (true)
}

/** Throws [CancellationException] if the receiver is a cancellation exception. */
fun Throwable.throwIfCancellation() {
  if (this is CancellationException) {
    throw this
  }
}

/**
 * Executes [block] and logs any exception it throws with [tag] and [message]. Cancellation
 * exceptions are rethrown, see [throwIfCancellation].
 */
suspend fun skipExceptions(tag: String = "", message: String = "Skip exception", block: suspend () -> Unit) {
  try {
    block()
  } catch (e: Throwable) {
    // Cancellation must propagate so the coroutine actually stops instead of being logged and
    // swallowed.
    e.throwIfCancellation()
    Logger.warning(tag, "$message $e")
  }
}
