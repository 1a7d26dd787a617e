/*
 * Lets the user tick several dictionary items and confirm the choice. A DictionaryPickerScreenData
 * intent extra supplies the view model's sections and pre-selected items, the screen style, and
 * the data that PickerViewBinder binds. The done menu action asks the view model to confirm the
 * selection.
 */
package com.galdanor.eld.ui.common.dictionarypicker.multipicker

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import viewmodel.ViewModelFactory

class MultiDictionaryItemPickerActivity : BaseActivity() {
    /**
     * The factory runs only when no stored instance exists, so the init extra is read for the view
     * model only on first use. ViewModelProvider keeps that instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { createViewModel() }).get(MultiPickerViewModel::class.java)
    }

    private fun createViewModel(): MultiPickerViewModel {
        return MultiPickerViewModel(
            getInitData()?.items.orEmpty(),
            getInitData()?.selectedItems ?: ArrayList()
        )
    }

    private fun getInitData(): DictionaryPickerScreenData? {
        // From API 33 the typed getParcelableExtra is used; older releases use the deprecated
        // untyped form.
        return if (android.os.Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                "DICTIONARY_PICKER_EXTRA_INIT_DATA",
                DictionaryPickerScreenData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("DICTIONARY_PICKER_EXTRA_INIT_DATA")
        }
    }

    override fun getScreenStyle(): ScreenStyle {
        // Falls back to the DARK style when the extra is absent.
        return getInitData()?.screenStyle ?: ScreenStyle.DARK
    }

    override fun hasInsetHandler(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without init data nothing is bound, and the screen has no content.
        getInitData()?.let { initData ->
            PickerViewBinder().bind(this, layoutInflater, viewModel, initData)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dictionary_picker, menu)
        // Hands the menu item to its action view so that the view can act on the done item.
        menu.findItem(R.id.action_done).apply { (actionView as ProgressMenuView).menuItem = this }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            viewModel.confirmSelection()
        }
        return super.onOptionsItemSelected(item)
    }
}
