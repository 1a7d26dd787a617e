package utils

import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException

/**
 * Reads the error type the server gave a failed request.
 */
object ErrorUtils {
    fun hasErrorType(throwable: Throwable, type: ErrorType): Boolean =
        (throwable as? ApiException)?.errorInfo?.errorType == type
}
