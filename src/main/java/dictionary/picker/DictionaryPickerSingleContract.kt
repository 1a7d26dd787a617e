/*
 * Activity result contract that starts the activity class given to it, with
 * DictionaryPickerScreenData under the init extra, and returns the single item sent back.
 */
package dictionary.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData

class DictionaryPickerSingleContract(
    private val cls: Class<*>
) : ActivityResultContract<DictionaryPickerScreenData, DictionaryItem?>() {

    override fun createIntent(context: Context, input: DictionaryPickerScreenData): Intent {
        return Intent(context, cls).apply {
            putExtra("DICTIONARY_PICKER_EXTRA_INIT_DATA", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): DictionaryItem? {
        // Cancel or any other non-OK code, a missing intent, or an absent extra all give null.
        return if (resultCode == Activity.RESULT_OK) {
            intent?.let {
                // The typed overload is available only from API 33; the older call is deprecated
                // but still needed below that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(
                        "DICTIONARY_PICKER_EXTRA_SELECTED_ITEM",
                        DictionaryItem::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra("DICTIONARY_PICKER_EXTRA_SELECTED_ITEM")
                }
            }
        } else null
    }
}
