/*
 * Reads a Throwable's error type; null for non-ApiException or missing errorInfo.
 */
@file:JvmName("ErrorTypeKt")

package com.galdanor.serverapi.entities

import com.galdanor.serverapi.exceptions.ApiException

fun Throwable.toErrorType(): ErrorType? = (this as? ApiException)?.errorInfo?.errorType
