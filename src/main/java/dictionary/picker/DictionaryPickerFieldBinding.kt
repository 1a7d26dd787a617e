package dictionary.picker

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.widget.TextInputLayout
import validation.RequiredFieldValidator

/**
 * Binds a field filled only from a dictionary picker: the field must not be left empty
 * (negativeFieldErrorId is its error), and a tap opens the picker titled pickerTitleId.
 */
fun TextInputLayout.bindDictionaryPicker(
    activity: ComponentActivity,
    lifecycleOwner: LifecycleOwner,
    dictionaryPicker: DictionaryPickerPresenter,
    dictionary: FormField,
    negativeFieldErrorId: Int,
    pickerTitleId: Int,
    style: ScreenStyle,
    clazz: Class<*>,
) {
    dictionary.addValidator(RequiredFieldValidator(negativeFieldErrorId))
    bindTextInputPicker(lifecycleOwner, activity, dictionaryPicker, dictionary, pickerTitleId, null, style, clazz)
}
