package com.galdanor.eld.ui.common.architecture

import androidx.lifecycle.MutableLiveData
import validation.InputValidator

/**
 * A form field checked by a group of validators, in the order given; screens may also set its
 * validity and the string resource of its error themselves.
 */
open class ValidatorGroup @JvmOverloads constructor(
    validators: List<InputValidator> = emptyList()
) : FormField(validators) {

    private val validity = MutableLiveData(true)
    private val error = MutableLiveData<Int?>()

    fun validity(): MutableLiveData<Boolean> = validity

    fun error(): MutableLiveData<Int?> = error
}
