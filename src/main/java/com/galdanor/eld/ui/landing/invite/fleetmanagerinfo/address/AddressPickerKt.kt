/*
 * Turns a text field into a button that opens an address-picker activity instead of a keyboard. A
 * focus or click on the field calls the handler's showLoading. Any emission of loadingState then
 * clears focus and launches the picker with the title and the handler's selectedAddress. A
 * non-null result goes back through applyAddressData.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import android.text.InputType
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.widget.TextInputLayout

fun TextInputLayout.bindAddressPicker(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
    addressHandler: AddressViewModelBase,
    editData: FormField,
    titleRes: Int,
    activityClass: Class<*>
) {
    bind(lifecycleOwner, editData)
    // The launcher is registered here, so the Activity Result API requires this to run before the
    // caller is started.
    val launcher =
        activityResultCaller.registerForActivityResult(AddressPickerContract(activityClass)) {
            // A null result is dropped, leaving the handler's address unchanged.
            it?.let {
                addressHandler.applyAddressData(it)
            }
        }
    editText?.let { editText ->
        // The field is filled only through the picker, so no keyboard is shown
        editText.inputType = InputType.TYPE_NULL
        editText.setShowSoftInputOnFocus(false)

        // The observer ignores the emitted value, so every emission launches the picker.
        addressHandler.loadingState.observe(lifecycleOwner) {
            editText.clearFocus()
            launcher.launch(
                AddressPickerScreenData(
                    titleRes,
                    addressHandler.selectedAddress
                )
            )
        }
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                openPicker(addressHandler)
            }
        }
        // The focus listener fires only when focus changes, so this covers taps while the field
        // already has focus.
        editText.setOnClickListener {
            openPicker(addressHandler)
        }
    }
}

private fun openPicker(
    addressHandler: AddressViewModelBase
) {
    addressHandler.showLoading()
}
