/*
 * Shows a single-choice dictionary picker on a landing screen, using a DictionaryPickerScreenData
 * parcelable read from the launching intent. That extra supplies both the items for the view model
 * and the screen style. If the extra is missing, nothing is rendered and the style falls back to
 * dark.
 */
package com.galdanor.eld.ui.landing.common

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryPickerView
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryPickerViewModel
import com.galdanor.eld.ui.landing.BaseLandingActivity
import viewmodel.ViewModelFactory

class LandingDictionaryPickerActivity : BaseLandingActivity() {

    /**
     * The view model is created when onCreate first passes it to the view. A missing extra gives
     * it an empty item list.
     */
    private val viewModel: DictionaryPickerViewModel by lazy {
        ViewModelProvider(
                this,
                ViewModelFactory { DictionaryPickerViewModel(initData?.items ?: emptyList()) }
        ).get(DictionaryPickerViewModel::class.java)
    }

    /**
     * This is a getter, so each access reads the intent extra again. API 33 and later use the
     * typed overload.
     */
    private val initData: DictionaryPickerScreenData? get() {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DICTIONARY_PICKER_EXTRA_INIT_DATA", DictionaryPickerScreenData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("DICTIONARY_PICKER_EXTRA_INIT_DATA")
        }
    }

    /**
     * Only a motion-triggered switch may take the driver to the dashboard from this picker.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean =
        reason == BaseActivity.SwitchReason.MOTION

    override fun hasInsetHandler() = true

    override fun shouldObserveSelectedDriver() = false

    override fun getScreenStyle() = initData?.screenStyle ?: ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData?.let {
            DictionaryPickerView().render(this, layoutInflater, viewModel, it)
        }
    }
}
