package form

import com.galdanor.eld.ui.common.architecture.FormField

/**
 * A note form: its text field and whether it may be left.
 */
interface FormState {
    val field: FormField

    /** Validates the field; true when the form is complete. */
    val isComplete: Boolean
}
