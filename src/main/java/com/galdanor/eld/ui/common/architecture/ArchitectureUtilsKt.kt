/*
 * Shows or removes an error dialog as a view model's error LiveData changes, and builds LiveData
 * that reads null while a Boolean pause source is true. The fragment and activity entry points
 * differ only in the context, lifecycle owner and fragment manager they hand to one shared
 * observer. Both pause helpers wire a MediatorLiveData through the same forwarding.
 */
package com.galdanor.eld.ui.common.architecture

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import dialogs.ErrorDialogs

fun BaseViewModel.showFragmentErrorDialog(
    fragment: Fragment,
    onRetry: ((Throwable) -> Unit)? = null,
    cancelable: Boolean = false,
    tag: String = "BaseViewModel.ERROR_DIALOG_TAG"
) {
    with(fragment) {
        // viewLifecycleOwner and requireContext throw unless the fragment is attached and has a
        // view, so call this once the view exists. The dialog lives in the child fragment manager.
        observeErrors(requireContext(), viewLifecycleOwner, childFragmentManager, onRetry, cancelable, tag)
    }
}

fun BaseViewModel.showActivityErrorDialog(
    activity: FragmentActivity,
    onRetry: ((Throwable) -> Unit)? = null,
    cancelable: Boolean = false,
    tag: String = "BaseViewModel.ERROR_DIALOG_TAG"
) {
    with(activity) {
        observeErrors(this, this, supportFragmentManager, onRetry, cancelable, tag)
    }
}

private fun BaseViewModel.observeErrors(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    fragmentManager: FragmentManager,
    onRetry: ((Throwable) -> Unit)?,
    cancelable: Boolean,
    tag: String
) {
    error.observe(lifecycleOwner, Observer {
        // A null error removes any fragment held under tag. The retry button runs onRetry before
        // clearError, while the negative button and cancelling only clear the error.
        if (it != null) {
            ErrorDialogs.errorDialog(context, it,
                { dialog, which ->
                    onRetry?.invoke(it)
                    clearError()
                },
                { dialog, which ->
                    clearError()
                }).apply {
                this.isCancelable = cancelable
                setCancelListener { clearError() }
            }.show(fragmentManager, tag, true)
        } else {
            FragmentUtils.removeFragment(fragmentManager, tag)
        }
    })
}

fun <T> ClearableLiveData<T>.pausable(pauseLiveData: LiveData<Boolean>): WritableLiveData<T> {
    // WritableLiveData is handed to bindPause as the MediatorLiveData it fills.
    val liveData = WritableLiveData(this)
    bindPause(pauseLiveData, liveData)
    return liveData
}

fun <T> LiveData<T>.pausableLiveData(pauseLiveData: LiveData<Boolean>): LiveData<T> {
    val liveData = MediatorLiveData<T>()
    bindPause(pauseLiveData, liveData)
    return liveData
}

// Forwards this source's values to liveData, emitting null while pauseLiveData holds true.
private fun <T> LiveData<T>.bindPause(
    pauseLiveData: LiveData<Boolean>,
    liveData: MediatorLiveData<T>
) {
    // Example: a source emit of 5 while paused yields null. When the pause turns false, the second
    // source re-emits the source's current value, 5. Nothing flows while the mediator has no
    // active observer.
    liveData.addSource(this) {
        if (pauseLiveData.value == true) {
            liveData.value = null
        } else {
            liveData.value = it
        }
    }

    liveData.addSource(pauseLiveData) {
        if (it == true) {
            liveData.value = null
        } else {
            liveData.value = this.value
        }
    }
}
