/*
 * Shows a single-choice dictionary picker driven entirely by a Parcelable intent extra. The extra
 * supplies the view model's items, the screen style and the data passed to render. Without the
 * extra, the style is dark, the item list is empty and nothing is rendered.
 */
package com.galdanor.eld.ui.common.dictionarypicker

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryPickerView
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryPickerViewModel
import app.binding.DictionaryPickerBinding
import viewmodel.ViewModelFactory

class DictionaryItemPickerActivity : BaseActivity() {
    /**
     * The factory runs only when no view model exists yet for this activity, so the items are read
     * from the intent once.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            DictionaryPickerViewModel(
                    initData?.items ?: emptyList()
            )
        }).get(DictionaryPickerViewModel::class.java)
    }

    override fun getScreenStyle(): ScreenStyle = initData?.screenStyle ?: ScreenStyle.DARK

    /**
     * Each access reads the intent again rather than caching the result.
     */
    private val initData: DictionaryPickerScreenData?
        get() = intent.getParcelableExtra(INIT_EXTRA_DATA)

    lateinit var binding: DictionaryPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData?.let { data ->
            DictionaryPickerView().render(this, layoutInflater, viewModel, data)
        }
    }

    companion object {
        private const val INIT_EXTRA_DATA = "DICTIONARY_PICKER_EXTRA_INIT_DATA"
    }
}
