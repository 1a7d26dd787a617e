/*
 * Builds a non-cancelable alert dialog from AndroidVersionSupportDialogData stored in the
 * fragment's arguments. attachDialogData must run before the dialog is created, because dialogData
 * is read lazily from those arguments and throws if they are missing. onCreateDialog uses
 * isReminder to pick between a plain notice and a reminder with a checkbox. Both positive buttons
 * pass a Boolean to onPositiveButtonClickListener and then dismiss the dialog.
 */
package com.galdanor.appcomponents.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galdanor.appcomponents.R

internal class AndroidVersionSupportDialog : DialogFragment() {

    /**
     * Resolved on first access, in practice from onCreateDialog; error() throws
     * IllegalStateException when the arguments or the parcelable entry are absent.
     */
    private val dialogData: AndroidVersionSupportDialogData by lazy {
        arguments?.let { args ->
            val dialogData = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable(KEY_DIALOG_DATA, AndroidVersionSupportDialogData::class.java)
            } else {
                args.getParcelable<AndroidVersionSupportDialogData>(KEY_DIALOG_DATA)
            }
            if (dialogData != null) return@lazy dialogData
        }
        error("Dialog is not initialized properly")
    }

    /**
     * A plain property that is not stored in the arguments, so a fragment recreated by the system
     * starts with this no-op default.
     */
    var onPositiveButtonClickListener: (Boolean) -> Unit = { }

    init {
        // Blocks back-press and outside-touch dismissal at the fragment level; the builders also
        // call setCancelable(false) on the dialog itself.
        isCancelable = false
    }

    private fun createFirstNotificationDialog(): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(dialogData.title))
            .setMessage(requireContext().getString(dialogData.message))
            .setPositiveButton(R.string.continue_text) { dialog, _ ->
                onPositiveButtonClickListener.invoke(dialogData.isCompatibleOs)
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
    }

    private fun createReminderDialog(): Dialog {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.ezl_version_update_dialog, null)
        // The view is inflated with a null parent, so it gets no layout params; -1 is MATCH_PARENT
        // width and -2 is WRAP_CONTENT height.
        dialogView.layoutParams = ViewGroup.LayoutParams(-1, -2)

        val dialogCheckBox = dialogView.findViewById<CheckBox>(R.id.dialog_checkbox)
        dialogCheckBox.setText(R.string.do_not_show_again)

        val dialogMessage = dialogView.findViewById<TextView>(R.id.dialog_message)
        dialogMessage.setText(dialogData.reminderMessage)

         return AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(dialogData.reminderTitle))
            .setPositiveButton(R.string.continue_text) { dialog, _ ->
                onPositiveButtonClickListener.invoke(dialogCheckBox.isChecked)
                dialog.dismiss()
            }
            .setView(dialogView)
            .setCancelable(false)
            .create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (dialogData.isReminder) {
            createReminderDialog()
        } else {
            createFirstNotificationDialog()
        }
    }

    companion object {
        private const val KEY_DIALOG_DATA = "AndroidVersionSupportDialog.KEY_DIALOG_DATA"

        /**
         * Replaces any existing arguments with a new Bundle that holds only this data.
         */
        fun AndroidVersionSupportDialog.attachDialogData(dialogData: AndroidVersionSupportDialogData) {
            arguments = Bundle().apply {
                putParcelable(KEY_DIALOG_DATA, dialogData)
            }
        }
    }
}
