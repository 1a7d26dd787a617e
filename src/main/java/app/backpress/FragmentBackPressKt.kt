/*
 * Registers back-press callbacks that block or replace back. The bind functions add a callback
 * that starts disabled, so nothing is blocked until the LiveData emits. consumeBackPress blocks
 * back while the activity lives, and addBackAction runs a Runnable instead of the default back.
 * Each callback goes away when its lifecycle owner is destroyed.
 */
package app.backpress

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

fun Fragment.bindBackCallbackToFragment(disableBackLiveData: LiveData<Boolean>) {
    val fragmentCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // do nothing
            }
        }
    // Tied to viewLifecycleOwner, so this must be called once the fragment's view exists; the
    // callback and the observer are dropped with the view.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, fragmentCallback)
    disableBackLiveData.observe(viewLifecycleOwner) { disable ->
        applyEnabledFragment(
            fragmentCallback,
            disable,
        )
    }
}

fun FragmentActivity.consumeBackPress() {
    onBackPressedDispatcher.addCallback(
        this,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // do nothing
            }
        },
    )
}

fun FragmentActivity.bindBackCallbackToActivity(disableBackLiveData: LiveData<Boolean>) {
    val toggleCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // do nothing
        }
    }
    onBackPressedDispatcher.addCallback(this, toggleCallback)
    disableBackLiveData.observe(this) { disable -> applyEnabled(toggleCallback, disable) }
}

// An enabled callback swallows the back press, so back is disabled while the value is true.
private fun applyEnabled(callback: OnBackPressedCallback, disable: Boolean) {
    callback.isEnabled = disable
}

private fun applyEnabledFragment(callback: OnBackPressedCallback, disable: Boolean) {
    callback.isEnabled = disable
}

fun FragmentActivity.addBackAction(action: Runnable) {
    onBackPressedDispatcher.addCallback(
        this,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // This callback is enabled, so the default back handling does not run and back
                // does not finish the activity unless the action does so.
                action.run()
            }
        },
    )
}
