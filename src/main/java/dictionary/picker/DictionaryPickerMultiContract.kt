/*
 * Activity result contract that starts the activity class given to it, passing
 * DictionaryPickerScreenData as an extra, and reads back a list of chosen DictionaryItem values.
 */
package dictionary.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData

class DictionaryPickerMultiContract(
    private val cls: Class<*>
) : ActivityResultContract<DictionaryPickerScreenData, List<DictionaryItem>?>() {

    override fun createIntent(context: Context, input: DictionaryPickerScreenData): Intent {
        return Intent(context, cls).apply {
            putExtra("DICTIONARY_PICKER_EXTRA_INIT_DATA", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<DictionaryItem>? {
        // Any result code other than RESULT_OK, or a missing intent, gives null, so callers can
        // tell a cancel apart from an empty returned list.
        return if (resultCode == Activity.RESULT_OK) {
            intent?.let {
                // The class-typed overload exists only from API 33; older releases fall back to
                // the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayListExtra(
                        "DICTIONARY_PICKER_EXTRA_SELECTED_ITEM",
                        DictionaryItem::class.java
                    )
                } else {
                    it.getParcelableArrayListExtra("DICTIONARY_PICKER_EXTRA_SELECTED_ITEM")
                }
            }
        } else null
    }
}
