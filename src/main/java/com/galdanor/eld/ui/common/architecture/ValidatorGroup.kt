package com.galdanor.eld.ui.common.architecture

import validation.InputValidator

/**
 * A form field checked by a group of validators, in the order given.
 */
open class ValidatorGroup @JvmOverloads constructor(
    validators: List<InputValidator> = emptyList()
) : FormField(validators)
