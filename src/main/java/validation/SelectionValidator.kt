/*
 * Fails when the picker presenter holds no selected item, whatever the text is.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes
import dictionary.picker.DictionaryPickerPresenter

class SelectionValidator(
    private val selectedId: DictionaryPickerPresenter,
    @StringRes private val messageId: Int
) : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        // The text argument is not read; the result depends only on the presenter's selectedItemId
        // at call time.
        return if (selectedId.selectedItemId == null) {
            { context -> message(context) }
        } else null
    }

    private fun message(context: Context): String {
        return context.getString(messageId)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
