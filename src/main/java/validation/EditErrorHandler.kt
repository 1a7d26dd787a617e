package validation

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import app.backpress.NationalNumberHelper
import com.google.android.material.textfield.TextInputLayout

/**
 * Checks a phone number field while it is typed and shows its error on the field: none for an empty
 * field, missingText for a number without digits beyond the country code, invalidText for one that
 * is no phone number.
 */
open class EditErrorHandler(
    private val missingText: String,
    private val invalidText: String,
) : TextWatcher {
    private var layout: TextInputLayout? = null
    private var error: String? = null

    fun attach(layout: TextInputLayout) {
        this.layout = layout
        layout.editText?.addTextChangedListener(this)
    }

    fun hasError(): Boolean = error != null

    override fun afterTextChanged(s: Editable) {
        val number = PhoneNumberUtils.normalizeNumber(s.toString())
        error = when {
            number.isEmpty() -> null
            NationalNumberHelper.toNationalNumber(number).isEmpty() -> missingText
            !PhoneNumberUtils.isGlobalPhoneNumber(number) -> invalidText
            else -> null
        }
        layout?.error = error
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
