/*
 * Decides whether a version-support dialog is due and shows it, with subclasses supplying the
 * stored state and string resources. buildDialogData returns data only when the stored shown
 * version is below the target, the dialog is enabled and more than 14 days have passed since the
 * last showing; otherwise it returns null. The caller then passes that data to showDialog, which
 * either reuses a dialog already present under the tag or creates and shows a new one. In both
 * cases the positive button runs saveAccepted and then the caller's callback.
 */
package com.galdanor.appcomponents.ui

import android.os.Build
import androidx.fragment.app.FragmentManager
import com.galdanor.appcomponents.ui.AndroidVersionSupportDialog.Companion.attachDialogData
import com.galdanor.appcomponents.ui.utils.showDialogFragment
import java.util.concurrent.TimeUnit

internal abstract class AndroidVersionSupportDialogHelper {

    fun buildDialogData(): AndroidVersionSupportDialogData? {
        val builder: AndroidVersionSupportDialogData? = null
        val interval = TimeUnit.DAYS.toMillis(14) // 14 days
        val lastShownTime = lastShownTime
        val elapsed = System.currentTimeMillis() - lastShownTime
        val enabled = isDialogEnabled
        // With lastShownTime 0 the elapsed time is the whole current epoch time, so a dialog that
        // was never shown passes the interval check; if it was last shown 10 days ago, elapsed is
        // below 14 days and the result is null.
        return if (shownVersion < targetVersion
            && enabled && elapsed > interval
        ) {
            // isReminder is true only when a previous showing was recorded; isCompatibleOs
            // compares the running SDK level with targetVersion.
            AndroidVersionSupportDialogData(
                title = titleResId,
                message = messageResId,
                reminderTitle = reminderTitleResId,
                reminderMessage = reminderMessageResId,
                isReminder = lastShownTime != 0L,
                isCompatibleOs = Build.VERSION.SDK_INT >= targetVersion
            )
        } else {
            builder
        }
    }

    protected abstract val lastShownTime: Long

    protected abstract val titleResId: Int

    protected abstract val messageResId: Int

    protected abstract val reminderTitleResId: Int

    protected abstract val reminderMessageResId: Int

    protected abstract val isDialogEnabled: Boolean

    protected abstract val shownVersion: Int

    protected abstract val targetVersion: Int

    /**
     * Receives the Boolean the dialog passes to its positive button listener, and runs before the
     * caller's onAcceptListener.
     */
    abstract fun saveAccepted(accepted: Boolean)

    fun showDialog(
        fragmentManager: FragmentManager,
        tag: String,
        dialogData: AndroidVersionSupportDialogData,
        onAcceptListener: Function0<Unit>
    ) {
        // A dialog already present under this tag keeps its data and only gets the listener set
        // again, so no second copy is shown.
        val dialogFragment = fragmentManager.findFragmentByTag(tag)
        val positiveButtonClickListenerWrapper = { enabled: Boolean ->
            saveAccepted(enabled)
            onAcceptListener()
        }
        if (dialogFragment is AndroidVersionSupportDialog) {
            dialogFragment.onPositiveButtonClickListener = positiveButtonClickListenerWrapper
        } else {
            val dialog = AndroidVersionSupportDialog()
            dialog.attachDialogData(dialogData)
            dialog.onPositiveButtonClickListener = positiveButtonClickListenerWrapper
            showDialogFragment(fragmentManager, tag, dialog)
        }
    }

    companion object {
    }
}
