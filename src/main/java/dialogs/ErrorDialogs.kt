package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.MaintenanceException
import com.galdanor.serverapi.exceptions.NetworkException
import com.galdanor.serverapi.exceptions.ServerException

/**
 * Error dialogs and messages for failed operations. A server error shows the title and message
 * the server localized for it; any other error a message for its kind.
 */
object ErrorDialogs {

    /** Whether the error is a failure to reach the server, so the operation can be retried. */
    @JvmStatic
    fun isNetworkError(throwable: Throwable): Boolean = throwable is NetworkException

    /**
     * Whether the server refused the request itself, so sending it again cannot succeed; server
     * faults and maintenance pass.
     */
    @JvmStatic
    fun isUnrecoverable(throwable: Throwable): Boolean =
        throwable is ApiException && throwable !is ServerException && throwable !is MaintenanceException

    /** The message the server localized for the error, or null when it sent none. */
    @JvmStatic
    fun getErrorMessageOrNull(context: Context, throwable: Throwable): String? =
        (throwable as? ApiException)?.errorInfo?.message

    @JvmStatic
    fun getErrorMessage(context: Context, throwable: Throwable): String =
        getErrorMessageOrNull(context, throwable) ?: context.getString(
            when (throwable) {
                is NetworkException -> R.string.error_dialog_network
                is MaintenanceException -> R.string.error_dialog_maintenance
                else -> R.string.error_dialog_unknown
            }
        )

    private fun getErrorTitle(context: Context, throwable: Throwable): String =
        (throwable as? ApiException)?.errorInfo?.title ?: context.getString(R.string.error_dialog_title)

    /** A dialog with the error and an OK button. */
    @JvmStatic
    fun createErrorDialog(context: Context, throwable: Throwable): ConfirmDialog =
        ConfirmDialog.Builder()
            .setTitle(getErrorTitle(context, throwable))
            .setMessage(getErrorMessage(context, throwable))
            .setPositiveButtonTitleId(R.string.defaultPositiveButtonTitle, null)
            .build()

    /** A dialog with the error that offers to retry the operation or to drop it. */
    @JvmStatic
    fun errorDialog(
        context: Context,
        throwable: Throwable,
        retryListener: DialogInterface.OnClickListener,
        dismissListener: DialogInterface.OnClickListener,
    ): ConfirmDialog =
        ConfirmDialog.Builder()
            .setTitle(getErrorTitle(context, throwable))
            .setMessage(getErrorMessage(context, throwable))
            .setPositiveButtonTitleId(R.string.error_dialog_retry, retryListener)
            .setNegativeButtonTitleId(R.string.defaultNegativeButtonTitle, dismissListener)
            .build()

    /** The same error as a plain AlertDialog, for places that have no FragmentManager. */
    @JvmStatic
    fun getErrorAlertDialog(context: Context, throwable: Throwable): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(getErrorTitle(context, throwable))
            .setMessage(getErrorMessage(context, throwable))
            .setPositiveButton(R.string.defaultPositiveButtonTitle, null)
            .create()
}
