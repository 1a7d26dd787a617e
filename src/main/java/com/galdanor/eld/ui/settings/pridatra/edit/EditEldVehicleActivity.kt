/*
 * Screen for editing an ELD vehicle: onCreate binds the form fields and two pickers to
 * EditEldVehicleViewModel, then observes its LiveData to switch the photo area, show progress and
 * dialogs, and close. Photo picking goes out through photoPicker.pickerResults to
 * startActivityForResult, and the result comes back through onActivityResult to the same
 * photoPicker. Saving starts from the toolbar menu and back presses go to viewModel.onBackClick.
 * The activity finishes on exitEvent, on a confirmed discard or on an acknowledged error.
 */
package com.galdanor.eld.ui.settings.pridatra.edit

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.backpress.addBackAction
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.dictionarypicker.multipicker.MultiDictionaryItemPickerActivity
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.binding.FormWithProgressBinding
import dictionary.picker.bindMultiSelectInput
import dictionary.picker.bindTextInputPicker
import dialogs.ErrorDialogs

class EditEldVehicleActivity : BaseActivity() {
    /**
     * Obtained with viewModels(), so the same instance survives configuration changes and keeps
     * the form state.
     */
    private val viewModel: EditEldVehicleViewModel by viewModels()

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, EditEldVehicleActivity::class.java))
        }
    }

    override fun getScreenStyle() = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FormWithProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.edit_eld_vehicle)

        // The four generic layouts of FormWithProgressBinding are reused, in order, for unit
        // number, plate, license state and vehicle name.
        binding.firstInputLayout.bindField(this, viewModel.unitNumber)
        binding.secondInputLayout.bindField(this, viewModel.plateNumber)
        binding.thirdInputLayout.bindField(this, viewModel.licenseState)
        binding.fourthInputLayout.bindField(this, viewModel.vehicleName)

        // Single-choice picker backed by licenseStatePicker, with its value held in transponderId,
        // opened through DictionaryItemPickerActivity in the dark style.
        binding.fifthInputLayout.bindTextInputPicker(
            this, this, viewModel.licenseStatePicker, viewModel.transponderId,
            R.string.pridatra_driver_license_notes_hint, R.string.pridatra_driver_license_state_hint, ScreenStyle.DARK, DictionaryItemPickerActivity::class.java
        )

        // Multi-select transponder picker opened in MultiDictionaryItemPickerActivity; the field
        // shows transponderSummary and the search box uses the placeholder string.
        binding.sixthInputLayout.bindMultiSelectInput(
            this, this, viewModel.transponderPicker, viewModel.transponderSummary,
            R.string.settings_pridatra_edit_eld_vehicle_transponder_label, null, ScreenStyle.DARK,
            MultiDictionaryItemPickerActivity::class.java,
            searchHintRes = R.string.settings_pridatra_edit_eld_vehicle_transponder_placeholder
        )

        // The photo icon calls setProgress(true) and the add button calls setProgress(false); the
        // progress observer below turns these values into the PhotoPicker editable flag.
        binding.iconImage.setClickListener {
            viewModel.setProgress(true)
        }

        binding.actionButton.setClickListener {
            viewModel.setProgress(false)
        }

        // With a photo, shows the image, the change-photo label and a spinner, and hides the add
        // button and its text; the spinner is hidden only once Picasso reports success.
        viewModel.photo.observe(this) {
            if (it != null) {
                binding.secondIconImage.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.iconImage.visibility = View.VISIBLE
                findViewById<View>(R.id.change_photo_label).visibility = View.VISIBLE
                binding.actionButton.visibility = View.GONE
                binding.thirdText.visibility = View.GONE
                Picasso.get()
                    .load(it.link)
                    .placeholder(R.drawable.image_driver_placeholder)
                    .fit()
                    .centerCrop()
                    .into(binding.secondIconImage, object : Callback {
                        override fun onSuccess() {
                            binding.progressBar.visibility = View.GONE
                        }

                        override fun onError(e: Exception) {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    })
            } else {
                // Without a photo, resets the image to the placeholder and shows only the
                // add-photo button and its text.
                binding.secondIconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.image_driver_placeholder
                    )
                )
                binding.iconImage.visibility = View.GONE
                findViewById<View>(R.id.change_photo_label).visibility = View.GONE
                binding.actionButton.visibility = View.VISIBLE
                binding.thirdText.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }

        viewModel.progress.observe(this) {
            // Each non-null value is passed to PhotoPicker.show as its editable flag, together
            // with the progress LiveData itself; null values are ignored.
            it?.let { editable -> PhotoPicker.show(this, viewModel.photoPicker, viewModel.progress, editable) }
        }

        viewModel.photoPicker.pickerResults.observe(this) {
            // Each emission pairs a launch intent with a request code, and the result returns
            // through onActivityResult below.
            if (it != null) startActivityForResult(it.first, it.second)
        }

        // The title comes from the first string resource of the pair; the message falls back to
        // save_changes when the second is null.
        viewModel.selection.bindDialog(this, titleBind = { getString(it.first) }, messageBind = { getString(it.second ?: R.string.save_changes) }, titleRes = R.string.save_changes)

        viewModel.loading.observe(this) { loading ->
            if (loading) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        // Confirming the unsaved-changes dialog closes the screen without saving.
        viewModel.showDiscardDialog.bindUnsavedDialog(this) { finish() }

        viewModel.showActivityErrorDialog(this)
        // Any exitEvent emission closes the screen, whatever its value.
        viewModel.exitEvent.observe(this) {
            finish()
        }

        // The title becomes empty when no specific error message exists; the positive button
        // closes the screen.
        viewModel.errors.bindDialog(
            this,
            titleBind = { ErrorDialogs.getErrorMessageOrNull(this, it) ?: "" },
            messageBind = { ErrorDialogs.getErrorMessage(this, it) },
            titleRes = R.string.save_changes,
            positiveBind = { finish() }
        )

        // Back presses go to onBackClick instead of closing the screen directly, so the view model
        // chooses what happens.
        addBackAction { viewModel.onBackClick() }
    }

    /**
     * Declines every alert for this screen.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to photoPicker, whatever its request code.
        viewModel.photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pridatra_edit_eld_vehicle, menu)

        val menuItem = menu.findItem(R.id.actionSave)
        // The save item uses a ProgressMenuView action view; the cast throws if the menu layout
        // gives it any other view type.
        val view = menuItem.actionView as ProgressMenuView

        view.setMenuItem(menuItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSave) {
            // Only the save item is handled here, and every item, save included, still goes on to
            // the base class.
            viewModel.onSaveClick()
        }

        return super.onOptionsItemSelected(item)
    }
}
