package com.galdanor.eld.ui.common.architecture

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter

/** Asks for a confirmation for each value published; onConfirm runs with the value on the positive button. */
fun <T> LiveData<T>.bindConfirmDialog(
    owner: LifecycleOwner,
    titleRes: Int? = null,
    messageRes: Int? = null,
    positiveButtonRes: Int = R.string.common_ok,
    onConfirm: ((T) -> Unit)? = null,
    negativeButtonRes: Int? = null,
) = bindDialog(
    owner, titleRes = titleRes, messageRes = messageRes, positiveRes = positiveButtonRes,
    positiveBind = onConfirm, negativeRes = negativeButtonRes,
)

/** An alert with one button for each value published; a clearable value is cleared when it is closed. */
fun <T> LiveData<T>.observeAlertDialog(
    owner: LifecycleOwner,
    titleRes: Int? = null,
    messageRes: Int? = null,
    positiveButtonRes: Int = R.string.common_ok,
) = bindDialog(
    owner, titleRes = titleRes, messageRes = messageRes, positiveRes = positiveButtonRes,
    positiveBind = { (this as? ClearableLiveData<*>)?.clear() },
)

/** Asks whether to drop the unsaved changes; onResult runs when they are dropped. */
fun <T> LiveData<T>.bindConfirmDialogResult(owner: LifecycleOwner, onResult: (T) -> Unit) =
    bindUnsavedDialog(owner, onResult)

/**
 * Asks what to do before leaving: onResult runs on the positive button, the neutral button leaves
 * the activity without it and takes the place of the negative one when given.
 */
fun <T> ClearableLiveData<T>.bindWithCallback(
    owner: LifecycleOwner,
    titleRes: Int,
    positiveButtonRes: Int,
    negativeButtonRes: Int,
    onResult: (T) -> Unit,
    neutralButtonRes: Int? = null,
) = bindDialog(
    owner, titleRes = titleRes, positiveRes = positiveButtonRes,
    positiveBind = { clear(); onResult(it) },
    negativeRes = neutralButtonRes ?: negativeButtonRes,
    negativeBind = { clear(); if (neutralButtonRes != null) (owner as? Activity)?.finish() },
)

/** Shows the choices in the spinner and writes the chosen one back. */
fun <T> bindSpinnerData(spinner: Spinner, owner: LifecycleOwner, data: EventChangeChecker<T>, adapter: SpinnerAdapter<T>) {
    spinner.adapter = adapter
    data.items.observe(owner) { adapter.setItems(it) }
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            data.selected.value = adapter.getItemObject(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
