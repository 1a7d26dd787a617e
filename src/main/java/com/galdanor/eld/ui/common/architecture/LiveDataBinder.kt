package com.galdanor.eld.ui.common.architecture

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.galdanor.eld.R

/**
 * Shows the values a view model publishes as dialogs and messages; null and false publish nothing.
 * Built on bindDialog.
 */
object LiveDataBinder {

    /** A dialog whose title and message are built from the value, with one button. */
    fun <T> bindDialog(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        titleResSupplier: (T) -> String,
        messageResSupplier: (T) -> String,
        buttonTextRes: Int = R.string.common_ok,
        showErrorIcon: Boolean = false,
    ) = liveData.bindDialog(owner, titleBind = titleResSupplier, messageBind = messageResSupplier, positiveRes = buttonTextRes)

    /**
     * A dialog with up to two buttons; the neutral button, when given, takes the negative place.
     * Each button runs its callback with the value.
     */
    fun <T> observeDialog(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        titleText: Int? = null,
        messageTextRes: Int? = null,
        messageText: ((T) -> String)? = null,
        neutralButton: Int? = null,
        positiveButton: Int = R.string.common_ok,
        onPositive: ((T) -> Unit)? = null,
        onNegative: ((T) -> Unit)? = null,
        onNeutral: ((T) -> Unit)? = null,
        cancelable: Boolean = true,
    ) = liveData.bindDialog(
        owner, titleRes = titleText, messageRes = messageTextRes, messageBind = messageText,
        positiveRes = positiveButton, positiveBind = onPositive ?: onNegative,
        negativeRes = neutralButton, negativeBind = onNeutral ?: onNegative, cancelable = cancelable,
    )

    /** A dialog with titles and messages from resources, or a message built from the value. */
    fun <T> bind(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        titleProvider: ((T) -> String)? = null,
        titleRes: Int? = null,
        messageProvider: ((T) -> String)? = null,
        messageRes: Int? = null,
        actionTextRes: Int = R.string.common_ok,
        onAction: ((T) -> Unit)? = null,
    ) = liveData.bindDialog(
        owner, titleRes = titleRes, titleBind = titleProvider, messageRes = messageRes,
        messageBind = messageProvider, positiveRes = actionTextRes, positiveBind = onAction,
    )

    /** Asks whether to drop the unsaved changes; leaving finishes the activity. */
    fun <T> bindUnsavedChanges(liveData: LiveData<T>, activity: Activity) =
        liveData.bindUnsavedDialog(activity as LifecycleOwner) { activity.finish() }
}

/** Shows a dialog with a title, a message and one button for each value the live data publishes. */
fun <T> LiveData<T>.bindToActivity(activity: Activity, titleId: Int, messageId: Int, positiveButtonId: Int) =
    bindDialog(activity as LifecycleOwner, titleRes = titleId, messageRes = messageId, positiveRes = positiveButtonId)

/** Tells of a failure; the message comes from a resource or is built from the value. */
fun <T> LiveData<T>.bindErrorDialog(
    owner: LifecycleOwner,
    titleId: Int? = null,
    messageId: Int? = null,
    positiveButtonId: Int = R.string.common_ok,
    titleRes: Int? = titleId,
    messageRes: Int? = messageId,
    positiveButtonRes: Int = positiveButtonId,
    messageFormatter: ((T) -> String)? = null,
    positiveAction: ((T) -> Unit)? = null,
    negativeButtonRes: Int? = null,
) = bindDialog(
    owner, titleRes = titleRes, messageRes = messageRes, messageBind = messageFormatter, positiveRes = positiveButtonRes,
    positiveBind = positiveAction, negativeRes = negativeButtonRes,
)

/** A dialog whose OK runs onPositive with the value. */
fun <T> LiveData<T>.bindDialogEvent(
    owner: LifecycleOwner,
    titleRes: Int,
    messageRes: Int,
    positiveButtonRes: Int,
    onPositive: (T) -> Unit,
) = bindDialog(
    owner, titleRes = titleRes, messageRes = messageRes, positiveRes = positiveButtonRes, positiveBind = onPositive,
    negativeRes = R.string.common_cancel,
)

/** Shows the failure dialog when the value is false; a true value runs onSuccess. */
fun LiveData<Boolean>.observeWithDialog(
    owner: LifecycleOwner,
    titleRes: Int,
    messageRes: Int,
    positiveButtonRes: Int,
    onSuccess: () -> Unit,
) {
    observe(owner) { success -> if (success == true) onSuccess() }
    map { it == false }.bindDialog(owner, titleRes = titleRes, messageRes = messageRes, positiveRes = positiveButtonRes)
}

/** Runs onResult for each value published, null and false aside. */
fun <T> LiveData<T>.observeEvent(owner: LifecycleOwner, onResult: (T) -> Unit) = bindEvent(owner, onResult)

/** Runs onValue for each value published, null and false aside. */
fun <T> LiveData<T>.bindObserver(owner: LifecycleOwner, onValue: (T) -> Unit) = bindEvent(owner, onValue)

/**
 * Tells the result of a save: the title is built from the value by titleResourceResolver, and OK
 * runs onResultCallback with the value.
 */
fun <T> LiveData<T>.bindResultDialog(
    activity: Activity,
    errorTitleResId: Int,
    titleResourceResolver: (T) -> String,
    messageResourceId: Int,
    doneResId: Int,
    onResultCallback: (T) -> Unit,
    tagDialog: String? = null,
) = bindDialog(
    activity as LifecycleOwner, titleBind = titleResourceResolver, messageRes = messageResourceId,
    positiveRes = doneResId, positiveBind = onResultCallback, tag = tagDialog,
)

/** Shows the view model's errors as dialogs over the owner. */
fun BaseViewModel.bindErrorDialog(owner: FragmentActivity, tag: String) = showActivityErrorDialog(owner, tag = tag)

/** Shows the view model's errors as dialogs over the activity. */
fun BaseViewModel.bindErrors(activity: FragmentActivity) = showActivityErrorDialog(activity)

/**
 * Tells of a result: a dialog titled titleRes when message builds one from the value, otherwise a
 * short toast; then runs onResult with the value.
 */
fun <T> LiveData<T>.observe(
    owner: LifecycleOwner,
    message: ((T) -> String)? = null,
    toastRes: Int,
    titleRes: Int,
    onResult: ((T) -> Unit)? = null,
) {
    if (message != null) {
        bindDialog(owner, titleRes = titleRes, messageBind = message, positiveBind = onResult)
    } else {
        bindEvent(owner) { value ->
            android.widget.Toast.makeText(owner as android.content.Context, toastRes, android.widget.Toast.LENGTH_SHORT).show()
            onResult?.invoke(value)
        }
    }
}
