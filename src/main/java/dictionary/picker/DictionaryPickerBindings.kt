/*
 * Connects a view, a fragment or a text field to a DictionaryPickerPresenter. A click or focus
 * calls rebuildSections, and each value posted to sectionsLiveData, whether from that call or from
 * elsewhere, launches the picker screen with the current items and selection. The screen's result
 * goes back to the presenter through setSelectedItem or setItems, and each value of
 * selectedItemLiveData is passed to afterItemSelection. All observers are tied to the given
 * lifecycle owner and are removed when it is destroyed. bindFragmentPicker only launches the
 * screen and leaves the result to whoever registered its launcher.
 */
package dictionary.picker

import android.text.InputType
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.bindFormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData
import com.galdanor.eld.ui.common.widget.TextInputLayout

/**
 * Turns any View into a picker trigger. A click only asks for new sections, and the
 * sectionsLiveData observer opens the screen, so an emission from anywhere else opens it too.
 */
fun View.bindPicker(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
    pickerHandler: DictionaryPickerPresenter,
    titleRes: Int,
    descriptionRes: Int? = null,
    searchHintRes: Int? = null,
    pickerScreenStyle: ScreenStyle,
    afterItemSelection: (DictionaryItem) -> Unit = { },
    activityClass: Class<*>
) {
    // registerForActivityResult throws IllegalStateException once the caller has reached STARTED,
    // so this function has to run in creation code and not in a click handler or a later callback.
    val pickerResultContract = activityResultCaller.registerForActivityResult(
        DictionaryPickerSingleContract(activityClass)
    ) { pickedItem ->
        pickedItem
            ?.takeUnless { pickerHandler.isItemSelectable(it) }
            ?.let { pickerHandler.setSelectedItem(it) }
    }

    // The screen data takes positional arguments, and here the search hint comes before the
    // description, unlike in this function's parameters.
    pickerHandler.sectionsLiveData.observe(lifecycleOwner) { dictionaryData ->
        pickerResultContract.launch(
            DictionaryPickerScreenData(
                titleRes, searchHintRes, descriptionRes, pickerScreenStyle,
                dictionaryData.items,
                dictionaryData.selectedItem
            )
        )
    }

    pickerHandler.selectedItemLiveData.observe(lifecycleOwner) { pickedItem ->
        afterItemSelection(pickedItem!!)
    }

    setOnClickListener {
        pickerHandler.rebuildSections()
    }
}

/**
 * Only the opening of the screen is bound here: search hint and description are passed as null,
 * and the result goes wherever the caller registered the launcher.
 */
fun Fragment.bindFragmentPicker(
    launcher: ActivityResultLauncher<DictionaryPickerScreenData>,
    pickerHandler: DictionaryPickerPresenter,
    titleRes: Int,
    pickerScreenStyle: ScreenStyle,
) {
    // viewLifecycleOwner throws IllegalStateException while the fragment has no view, so this must
    // be called between onCreateView and onDestroyView, and the observer ends with the view.
    pickerHandler.sectionsLiveData.observe(viewLifecycleOwner) { dictionaryData ->
        launcher.launch(
            DictionaryPickerScreenData(
                titleRes, null, null, pickerScreenStyle,
                dictionaryData.items,
                dictionaryData.selectedItem
            )
        )
    }
}

fun TextInputLayout.bindTextInputPicker(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
    pickerHandler: DictionaryPickerPresenter,
    editData: FormField,
    titleRes: Int,
    descriptionRes: Int?,
    pickerScreenStyle: ScreenStyle,
    activityClass: Class<*>,
    afterItemSelection: (DictionaryItem) -> Unit = { },
    searchHintRes: Int? = null,
) {
    // The same editData that drives the field through bindFormField is handed to setSelectedItem
    // with each picked item.
    bindFormField(lifecycleOwner, editData)

    val pickerResultContract = activityResultCaller.registerForActivityResult(
        DictionaryPickerSingleContract(activityClass)
    ) { pickedItem ->
        pickedItem
            ?.takeUnless { pickerHandler.isItemSelectable(it) }
            ?.let { pickerHandler.setSelectedItem(it, editData) }
    }

    // If there is no inner EditText, nothing below runs: the result contract stays registered, but
    // this field never opens the screen.
    editText?.apply {
        // The field only opens the picker screen, never the soft keyboard.
        inputType = InputType.TYPE_NULL
        showSoftInputOnFocus = false
        // In touch mode the field takes no focus, so a tap is a click, and a field that is enabled
        // or shown later cannot be handed the focus and open the picker by itself.
        isFocusableInTouchMode = false

        pickerHandler.sectionsLiveData.observe(lifecycleOwner) { dictionaryData ->
            clearFocus()
            pickerResultContract.launch(
                DictionaryPickerScreenData(
                    titleRes, searchHintRes, descriptionRes, pickerScreenStyle,
                    dictionaryData.items,
                    dictionaryData.selectedItem
                )
            )
        }

        pickerHandler.selectedItemLiveData.observe(lifecycleOwner) { pickedItem ->
            afterItemSelection(pickedItem!!)
        }

        // Focus comes only with keys (not in touch mode), where it moves by itself and the clearFocus
        // above hands it on, so there the picker opens on a click only.
        setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus && isInTouchMode && lifecycleOwner.takeIf {
                    it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                } != null
            ) {
                // This branch is reached only when focus arrives in touch mode while the owner is
                // RESUMED, so focus given earlier, for example during setup, opens nothing.
                KeyboardUtils.hideKeyboard(context, this)
                pickerHandler.rebuildSections()
            }
        }

        // In touch mode a tap lands here, because the field cannot take focus then, and any open
        // keyboard is hidden before new sections are requested.
        setOnClickListener {
            KeyboardUtils.hideKeyboard(context, this)
            pickerHandler.rebuildSections()
        }
    }
}

/**
 * This is the multi-select form: the screen gets the whole selectedItems list and no single
 * selection, and the returned list is passed to setItems.
 */
fun TextInputLayout.bindMultiSelectInput(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
    pickerHandler: DictionaryPickerPresenter,
    editData: FormField,
    titleRes: Int,
    descriptionRes: Int?,
    pickerScreenStyle: ScreenStyle,
    activityClass: Class<*>,
    afterItemSelection: (DictionaryItem) -> Unit = { },
    searchHintRes: Int? = null,
) {
    bindFormField(lifecycleOwner, editData)

    // A null result is dropped, so the presenter's items change only when the screen returns a
    // list.
    val pickerResultContract = activityResultCaller.registerForActivityResult(
        DictionaryPickerMultiContract(activityClass)
    ) { pickedItems ->
        pickedItems
            ?.let { pickerHandler.setItems(it) }
    }

    // Unlike the single picker, this field stays focusable in touch mode, so the first tap gives
    // it focus instead of a click, and the focus listener below opens the screen.
    editText?.apply {
        // The field only opens the picker screen, never the soft keyboard.
        inputType = InputType.TYPE_NULL
        showSoftInputOnFocus = false
        // TYPE_NULL makes the field one line; the joined names wrap instead of being cut.
        setSingleLine(false)

        // Because focus is cleared each time the screen launches, the next tap focuses the field
        // again and reopens the screen instead of becoming a click.
        pickerHandler.sectionsLiveData.observe(lifecycleOwner) { dictionaryData ->
            clearFocus()
            pickerResultContract.launch(
                DictionaryPickerScreenData(
                    titleRes, searchHintRes, descriptionRes, pickerScreenStyle,
                    dictionaryData.items,
                    null,
                    dictionaryData.selectedItems
                )
            )
        }

        pickerHandler.selectedItemLiveData.observe(lifecycleOwner) { pickedItem ->
            afterItemSelection(pickedItem!!)
        }

        // There is no touch-mode check and no keyboard hiding here: any focus gained while the
        // owner is RESUMED requests the sections.
        setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus && lifecycleOwner.takeIf {
                    it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                } != null
            ) {
                pickerHandler.rebuildSections()
            }
        }

        // Taps on a field that already holds focus, and clicks from keys, arrive here.
        setOnClickListener {
            pickerHandler.rebuildSections()
        }
    }
}
