package com.galdanor.eld.ui.common.architecture

import android.text.InputType
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import validation.EditErrorHandler

/**
 * Binds a text input to a FormField both ways: the field's text fills the input and typing writes
 * it back; the field's error, enabled state and focus requests show on the input.
 */
object FieldBinder {
    @JvmStatic
    @JvmOverloads
    fun bind(view: TextInputLayout, owner: LifecycleOwner, field: FormField, errorHandler: EditErrorHandler? = null) {
        val editText = view.editText ?: return
        field.valueLiveData.observe(owner) { text ->
            if (editText.text.toString() != text) editText.setText(text)
        }
        // The input holds the field's text before it reports changes, so a change it fires before
        // the first observe (a picker setting its input type) hands back that text, not an empty one.
        editText.setText(field.value)
        editText.doAfterTextChanged { field.value = it?.toString() }
        field.errorMessage.observe(owner) { error -> view.error = error?.invoke(view.context) }
        field.enabledState.observe(owner) { view.isEnabled = it }
        field.visibilityState.observe(owner) { view.visibility = it }
        // A picker's field takes no typing and opens its picker when it gains focus: it is left alone.
        field.focusRequest.observe(owner) { if (editText.inputType != InputType.TYPE_NULL) view.requestFocus() }
        field.label.observe(owner) { label -> if (label != null) view.hint = view.context.getString(label) }
        errorHandler?.attach(view)
    }
}

fun TextInputLayout.bind(owner: LifecycleOwner, field: FormField) = FieldBinder.bind(this, owner, field)

fun TextInputLayout.bindFormField(owner: LifecycleOwner, field: FormField) = FieldBinder.bind(this, owner, field)

fun TextInputLayout.bindTextInput(owner: LifecycleOwner, field: FormField) = FieldBinder.bind(this, owner, field)

fun TextInputLayout.bindFieldValidation(owner: LifecycleOwner, field: FormField) = FieldBinder.bind(this, owner, field)
