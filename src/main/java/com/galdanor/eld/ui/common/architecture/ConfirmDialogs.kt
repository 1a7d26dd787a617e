package com.galdanor.eld.ui.common.architecture

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.location.ReactiveLocationServiceState

/**
 * Dialogs that ask the user to confirm or to fix something.
 */
object ConfirmDialogs {

    /**
     * Tells that the location can't be read and offers the location settings; closing the dialog
     * clears the request.
     */
    fun showLocationDialog(
        context: Context,
        fragmentManager: FragmentManager,
        state: ReactiveLocationServiceState,
        tag: String,
        request: ClearableLiveData<*>,
    ) {
        if (fragmentManager.findFragmentByTag(tag) != null) return
        ConfirmDialog.Builder()
            .setTitle(context.getString(R.string.location_unavailable_title))
            .setMessage(context.getString(R.string.location_unavailable_message))
            .setPositiveButtonTitleId(R.string.location_open_settings) { _, _ ->
                request.clear()
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButtonTitleId(R.string.common_cancel) { _, _ -> request.clear() }
            .build()
            .show(fragmentManager, tag)
    }

    /** Asks the prompt for each true value; OK runs onConfirm, Cancel runs negativeAction. */
    fun <T> bindConfirmDialog(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        negativeAction: (T) -> Unit,
        prompt: Int,
        positiveButton: Int,
        negativeButton: Int,
        onConfirm: (T) -> Unit,
    ) = liveData.bindDialog(
        owner, messageRes = prompt, positiveRes = positiveButton, positiveBind = onConfirm,
        negativeRes = negativeButton, negativeBind = negativeAction,
    )
}
