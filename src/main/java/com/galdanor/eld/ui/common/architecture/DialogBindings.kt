package com.galdanor.eld.ui.common.architecture

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R

/**
 * Shows a dialog for each value the live data publishes; null and false publish nothing. Title
 * and message come from a resource or are built from the value; the buttons run their callbacks
 * with the value.
 */
fun <T> LiveData<T>.bindDialog(
    owner: LifecycleOwner,
    titleRes: Int? = null,
    titleBind: ((T) -> String)? = null,
    messageRes: Int? = null,
    messageBind: ((T) -> String)? = null,
    positiveRes: Int = R.string.common_ok,
    positiveBind: ((T) -> Unit)? = null,
    negativeRes: Int? = null,
    negativeBind: ((T) -> Unit)? = null,
    cancelable: Boolean = true,
    tag: String? = null,
) {
    observe(owner) { value ->
        if (value == null || value == false) return@observe
        val context = dialogContext(owner)
        val builder = ConfirmDialog.Builder()
            .setCancelable(cancelable)
            .setPositiveButtonTitleId(positiveRes) { _, _ -> positiveBind?.invoke(value) }
        titleBind?.let { builder.setTitle(it(value)) } ?: titleRes?.let { builder.setTitle(context.getString(it)) }
        messageBind?.let { builder.setMessage(it(value)) } ?: messageRes?.let { builder.setMessage(context.getString(it)) }
        negativeRes?.let { builder.setNegativeButtonTitleId(it) { _, _ -> negativeBind?.invoke(value) } }
        builder.build().show(dialogFragmentManager(owner), tag)
    }
}

fun <T> LiveData<T>.observeDialog(
    owner: LifecycleOwner,
    title: Int? = null,
    messageId: Int? = null,
    messageFormatter: ((T) -> String)? = null,
    positiveTextId: Int = R.string.common_ok,
    positiveCallback: ((T) -> Unit)? = null,
    negativeTextId: Int? = null,
    negativeCallback: ((T) -> Unit)? = null,
    dialogTag: String? = null,
) = bindDialog(
    owner, titleRes = title, messageRes = messageId, messageBind = messageFormatter,
    positiveRes = positiveTextId, positiveBind = positiveCallback,
    negativeRes = negativeTextId, negativeBind = negativeCallback, tag = dialogTag,
)

/** Asks whether to leave without saving; positiveBind runs when the changes are dropped. */
fun <T> LiveData<T>.bindUnsavedDialog(owner: LifecycleOwner, positiveBind: (T) -> Unit) = bindDialog(
    owner, titleRes = R.string.u1_unsaved_changes_title, messageRes = R.string.u1_unsaved_changes_message,
    positiveRes = R.string.u1_discard, positiveBind = positiveBind, negativeRes = R.string.common_cancel,
)

/** Runs the action for each value published, null and false aside. */
fun <T> LiveData<T>.bindEvent(owner: LifecycleOwner, action: (T) -> Unit) {
    observe(owner) { value -> if (value != null && value != false) action(value) }
}

/** Tells of a finished operation: successData builds the message, updateData runs on OK. */
fun <T> LiveData<T>.observeChanges(
    owner: LifecycleOwner,
    successData: (T) -> String,
    successTitle: Int,
    updateData: (T) -> Unit,
) = bindDialog(
    owner, titleRes = successTitle, messageBind = successData, positiveBind = updateData, cancelable = false,
)

/** Shows a dialog with a built message for each value published; the button runs onPositiveClick. */
fun <T> LiveData<T>.bind(
    owner: LifecycleOwner,
    titleRes: Int,
    message: (T) -> String,
    positiveButtonRes: Int = R.string.common_ok,
    onPositiveClick: (T) -> Unit = {},
    cancelable: Boolean = true,
) = bindDialog(
    owner, titleRes = titleRes, messageBind = message, positiveRes = positiveButtonRes,
    positiveBind = onPositiveClick, cancelable = cancelable,
)

fun BaseViewModel.showError(fragment: Fragment) = showFragmentErrorDialog(fragment)

private fun dialogContext(owner: LifecycleOwner): Context = when (owner) {
    is Fragment -> owner.requireContext()
    else -> owner as Context
}

private fun dialogFragmentManager(owner: LifecycleOwner): FragmentManager = when (owner) {
    is Fragment -> owner.childFragmentManager
    else -> (owner as FragmentActivity).supportFragmentManager
}
