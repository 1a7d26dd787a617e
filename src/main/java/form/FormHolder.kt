package form

/**
 * Hands its note form to the screen that shows it.
 */
interface FormHolder {
    fun getFormState(): FormState
}
