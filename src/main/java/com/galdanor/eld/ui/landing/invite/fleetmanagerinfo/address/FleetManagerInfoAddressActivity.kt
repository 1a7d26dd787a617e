/*
 * An address edit screen. It reads AddressPickerScreenData from its intent, uses the title
 * resource, and seeds the view model with the current address. It binds the street, zip and
 * state-picker inputs to view-model fields. Tapping save calls submit on the view model. When the
 * view model's addressData emits a non-null value, that value goes back to the caller with
 * RESULT_OK under the same extra key, and the screen finishes. The view model's error state turns
 * the hint text red, or restores the themed hint colour.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityFleetManagerInfoAddressBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.common.LandingDictionaryPickerActivity
import com.galdanor.eld.ui.utils.ThemeAttributes
import dictionary.picker.bindDictionaryPicker
import viewmodel.ViewModelFactory

class FleetManagerInfoAddressActivity : BaseLandingActivity() {

    /**
     * Being lazy, the view model is first built inside onCreate, when the intent is available.
     * ViewModelProvider keeps one instance across configuration changes, so the factory lambda
     * runs only when none exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { FleetManagerInfoAddressViewModel(getInitData()?.currentAddress) })
            .get(FleetManagerInfoAddressViewModel::class.java)
    }

    /**
     * API 33 and newer use the type-safe overload. Either branch returns null when the extra is
     * missing; then the title is left unset and the view model gets a null address.
     */
    private fun getInitData(): AddressPickerScreenData? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("ADDRESS_EXTRA_SELECTED_ITEM", AddressPickerScreenData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("ADDRESS_EXTRA_SELECTED_ITEM")
        }
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun shouldObserveSelectedDriver(): Boolean {
        return false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val binding = ActivityFleetManagerInfoAddressBinding.inflate(layoutInflater)
        // The layout is shared with the document rename screen, whose field shows by default.
        binding.root.findViewById<View>(R.id.input_toolbar).visibility = View.GONE
        binding.root.findViewById<View>(R.id.input_layout).visibility = View.GONE
        (binding.toolbar.parent as View).visibility = View.VISIBLE

        val toolbar = binding.toolbar
        setToolbarView(toolbar)
        // The title is a string resource id, so the Int overload of setTitle is used.
        getInitData()?.let { setTitle(it.title) }

        with(viewModel) {
            with(binding) {
                // The layouts come from the binding and the fields from the view model, reached
                // through the outer with.
                firstInputLayout.bind(this@FleetManagerInfoAddressActivity, street1Field)
                secondInputLayout.bind(this@FleetManagerInfoAddressActivity, street2Field)
                fourthInputLayout.bind(this@FleetManagerInfoAddressActivity, zipField)

                with(thirdInputLayout) {
                    // The third input is a dictionary picker. It opens
                    // LandingDictionaryPickerActivity in dark style, with state-specific title and
                    // empty-value error texts.
                    bindDictionaryPicker(
                        activity = this@FleetManagerInfoAddressActivity,
                        lifecycleOwner = this@FleetManagerInfoAddressActivity,
                        dictionaryPicker = statePicker,
                        dictionary = cityField,
                        negativeFieldErrorId = R.string.dictionary_state_validation_empty,
                        pickerTitleId = R.string.dictionary_state_title,
                        style = ScreenStyle.DARK,
                        clazz = LandingDictionaryPickerActivity::class.java
                    )
                }
            }

            // Only a non-null emission ends the screen. The caller reads the result from the same
            // extra key that it used to pass the input.
            addressData.observe(this@FleetManagerInfoAddressActivity, Observer {
                it?.let {
                    setResult(Activity.RESULT_OK, intent.putExtra("ADDRESS_EXTRA_SELECTED_ITEM", it))
                    finish()
                }
            })

            getErrorState().observe(this@FleetManagerInfoAddressActivity, Observer { withError ->
                if (withError) {
                    binding.hintText.setTextColor(ContextCompat.getColor(this@FleetManagerInfoAddressActivity, R.color.red_swamp))
                } else {
                    binding.hintText.setTextColor(ThemeAttributes.resolveAttr(this@FleetManagerInfoAddressActivity, R.attr.pengColor_hintForMainApp))
                }
            })
        }

        // The binding already holds the inflated views, so the setup above works before the
        // content view is set.
        setContentView(binding.root)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_save, menu)
        // The save item shows as an action view, which invokes the item once it knows it.
        val saveItem = menu!!.findItem(R.id.actionSave)
        (saveItem.actionView as ProgressMenuView).setMenuItem(saveItem)
        // Returning true makes the inflated save menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSave -> {
                // This returns no result itself; the result comes back later through the
                // addressData observer in onCreate.
                viewModel.submit()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
