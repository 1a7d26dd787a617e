package com.galdanor.eld.ui.common.architecture

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/*
 * Dialogs the screens show for a value their view model publishes. Each is shown through
 * bindDialog; a value that can be cleared is cleared when its dialog is answered.
 */

private fun <T> LiveData<T>.clearValue() {
    (this as? ClearableLiveData<*>)?.clear()
}

/** An alert whose message is built from the value. */
fun <T> LiveData<T>.bindAlert(owner: LifecycleOwner, titleRes: Int, message: (T) -> String, positiveButtonRes: Int) =
    bindDialog(owner, titleRes = titleRes, messageBind = message, positiveRes = positiveButtonRes, positiveBind = { clearValue() })

/** Tells that an operation is done; success runs when the message is closed. */
fun <T> LiveData<T>.observeWithMessage(owner: LifecycleOwner, titleRes: Int, messageRes: Int, success: (T) -> Unit) =
    bindDialog(owner, titleRes = titleRes, messageRes = messageRes, positiveBind = { clearValue(); success(it) },
        cancelable = false)

/**
 * A dialog with a title and a message, or a message built from the value, a positive button and,
 * when given, a neutral one that only closes it.
 */
fun <T> LiveData<T>.bindLiveData(
    owner: LifecycleOwner,
    titleId: Int? = null,
    messageId: Int? = null,
    messageActionMessage: ((T) -> String)? = null,
    positiveButtonTitleId: Int,
    positiveButtonAction: ((T) -> Unit)? = null,
    neutralButtonTitleId: Int? = null,
) = bindDialog(
    owner, titleRes = titleId, messageRes = messageId, messageBind = messageActionMessage,
    positiveRes = positiveButtonTitleId, positiveBind = { clearValue(); positiveButtonAction?.invoke(it) },
    negativeRes = neutralButtonTitleId, negativeBind = { clearValue() }, cancelable = false,
)

/** Asks whether to leave without saving; positiveButtonAction runs when the changes are dropped. */
fun <T> LiveData<T>.bindLiveDataAction(owner: LifecycleOwner, positiveButtonAction: (T) -> Unit) =
    bindUnsavedDialog(owner) { clearValue(); positiveButtonAction(it) }

/** Asks whether to leave without saving; onFinishRequested runs when the changes are dropped. */
fun <T> LiveData<T>.bindAction(owner: LifecycleOwner, onFinishRequested: (T) -> Unit) =
    bindUnsavedDialog(owner) { clearValue(); onFinishRequested(it) }

/**
 * A dialog with a message, a positive button that runs positiveAction and, when given, a title and
 * a negative button that only closes it.
 */
fun <T> LiveData<T>.bind(
    context: FragmentActivity,
    title: Int? = null,
    message: Int,
    positiveButtonId: Int,
    positiveAction: (T) -> Unit,
    negativeButtonId: Int? = null,
) = bindDialog(
    context, titleRes = title, messageRes = message, positiveRes = positiveButtonId,
    positiveBind = { clearValue(); positiveAction(it) }, negativeRes = negativeButtonId, negativeBind = { clearValue() },
)

/** Shows the view model's errors in the activity. */
fun BaseViewModel.observeErrors(activity: FragmentActivity) = showActivityErrorDialog(activity)
