package com.galdanor.eld.ui.common.architecture

import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds the input to the field both ways, as FieldBinder does.
 */
fun TextInputLayout.bindField(owner: LifecycleOwner, field: FormField) = FieldBinder.bind(this, owner, field)
