package com.galdanor.eld.ui.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R

/**
 * Asks the driver to type the account's password again before an action that cannot be undone.
 * The action runs only when the typed password matches the stored one; cancelling runs onCancel.
 */
class RequestPasswordDialog : DialogFragment() {
    private var onCancel: () -> Unit = {}
    private var onConfirm: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = requireArguments().getSerializable(ARG_DATA) as RequestPasswordDialogData
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setHint(R.string.u8_password_hint)
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.u8_request_password_title)
            .setMessage(data.username)
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .create()
        // The positive button is wired after showing, so a wrong password keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                if (input.text.toString() == data.password) {
                    dismiss()
                    onConfirm()
                } else {
                    input.error = getString(R.string.u8_request_password_wrong)
                }
            }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    companion object {
        private const val TAG = "RequestPasswordDialog"
        private const val ARG_DATA = "ARG_DATA"

        fun show(
            fragmentManager: FragmentManager,
            data: RequestPasswordDialogData,
            onCancel: () -> Unit,
            onConfirm: () -> Unit
        ) {
            val dialog = RequestPasswordDialog()
            dialog.arguments = Bundle().apply { putSerializable(ARG_DATA, data) }
            dialog.onCancel = onCancel
            dialog.onConfirm = onConfirm
            FragmentUtils.addFragment(fragmentManager, TAG, dialog)
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            FragmentUtils.removeFragment(fragmentManager, TAG)
        }
    }
}
