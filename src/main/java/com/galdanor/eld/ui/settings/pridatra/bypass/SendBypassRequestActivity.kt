/*
 * Screen for filling in and sending a bypass request, with the form state held in
 * SendBypassRequestViewModel and the activity only binding views to it. Text fields and pickers
 * are bound in both directions, and the cvor list becomes one checkbox-style row per entry that
 * reports toggles back by id. Attaching a photo is a loop: a tap sets sendingFlag, its observer
 * calls PhotoPicker.show, the picker's pickerResults start an activity, and the result returns
 * through onActivityResult to the same picker before photoLiveData updates the preview. Sending
 * starts from the save menu item or the back action, and the view model's flags then open dialogs
 * or close the screen.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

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
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.dictionarypicker.multipicker.MultiDictionaryItemPickerActivity
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.binding.ProgressFormBinding
import dictionary.picker.bindMultiSelectInput
import dictionary.picker.bindTextInputPicker

class SendBypassRequestActivity : BaseActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers write SendBypassRequestActivity.startMe(context) without
         * going through Companion.
         */
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, SendBypassRequestActivity::class.java))
        }
    }

    /**
     * Assigned first thing in onCreate; any access before that throws.
     */
    private lateinit var binding: ProgressFormBinding

    /**
     * Scoped to this activity, so form state, selections and the picked photo outlive
     * configuration changes.
     */
    private val viewModel: SendBypassRequestViewModel by viewModels()

    /**
     * Returns false for every alert passed in by the base class.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super so the base class sees the result too; without this forward, a photo
        // chosen in the external picker never reaches the view model.
        viewModel.photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressFormBinding.inflate(layoutInflater)
        setToolbarView(binding.toolbar)
        setTitle(R.string.pridatra_create_bypass_request)
        setContentView(binding.root)

        binding.inputLayout1.bind(this, viewModel.unitNumberField)
        binding.inputLayout2.bind(this, viewModel.vehicleInfoField)
        binding.inputLayout3.bind(this, viewModel.plateField)
        // Each emission appends one row per cvor; the checked state comes from isVehicleSelected,
        // so rows rebuilt later reflect earlier toggles.
        viewModel.cvorsLiveData.observe(this) {
            for (cvor in it) {
                val view = BypassProgramView(this)
                view.setData(cvor.name, viewModel.isVehicleSelected(cvor.id))
                view.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.toggleVehicle(cvor.id, isChecked)
                }
                binding.linearLayout.addView(view)
            }
        }
        binding.inputLayout4.bindTextInputPicker(
            this,
            this,
            viewModel.cvorPicker,
            viewModel.cvorField,
            R.string.select_cvor,
            null,
            ScreenStyle.DARK,
            DictionaryItemPickerActivity::class.java
        )
        binding.inputLayout5.bindTextInputPicker(
            this,
            this,
            viewModel.licenseStatePicker,
            viewModel.dotNumberField,
            R.string.pridatra_menu_item_dot_no,
            R.string.pridatra_select_usdot_number,
            ScreenStyle.DARK,
            DictionaryItemPickerActivity::class.java
        )
        // Multi-select version of the pickers above; its choices feed transponderField.
        binding.inputLayout6.bindMultiSelectInput(
            this,
            this,
            viewModel.transponderPicker,
            viewModel.transponderField,
            R.string.for_drivers,
            null,
            ScreenStyle.DARK,
            activityClass = MultiDictionaryItemPickerActivity::class.java,
            searchHintRes = R.string.transponders_empty
        )

        // Both taps go through sendingFlag, with true from the image and false from the action
        // button; the observer further down hands that value to PhotoPicker.show.
        binding.imageView1.setClickListener {
            viewModel.setSendingFlag(true)
        }
        binding.actionButton.setClickListener {
            viewModel.setSendingFlag(false)
        }
        viewModel.photoLiveData.observe(this) {
            // A non-null photo shows the preview, the spinner and imageView1, and hides the add
            // button and its label; null undoes all of these and puts the placeholder back.
            if (it != null) {
                binding.imageView2.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.imageView1.visibility = View.VISIBLE
                binding.actionButton.visibility = View.GONE
                binding.textView3.visibility = View.GONE

                // The progress bar stays visible until the photo has loaded
                Picasso.get()
                    .load(it.link)
                    .placeholder(R.drawable.ic_placeholder)
                    .fit()
                    .centerCrop()
                    .into(
                        binding.imageView2,
                        object : Callback {
                            override fun onSuccess() {
                                binding.progressBar.visibility = View.GONE
                            }

                            override fun onError(e: Exception) {
                                // On a failed load the spinner stays, so the preview keeps the
                                // placeholder with progress shown.
                                binding.progressBar.visibility = View.VISIBLE
                            }
                        }
                    )
            } else {
                binding.imageView2.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_placeholder
                    )
                )
                binding.imageView1.visibility = View.GONE
                binding.actionButton.visibility = View.VISIBLE
                binding.textView3.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }

        viewModel.sendingFlag.observe(this) {
            // Null values are skipped, so only an actual true or false opens the picker.
            if (it != null) {
                PhotoPicker.show(this, viewModel.photoPicker, viewModel.sendingFlag, it)
            }
        }

        viewModel.photoPicker.pickerResults.observe(this) {
            // The first element is the Intent and the second is the request code, which comes back
            // in onActivityResult.
            if (it != null) startActivityForResult(it.first, it.second)
        }

        viewModel.resultPairLive.bindDialog(
            this,
            titleBind = { getString(it.first) },
            messageBind = { getString(it.second) },
            positiveRes = R.string.ok
        )

        // Unlike the other dialogs, confirming this one closes the screen, since the form could
        // not be loaded.
        viewModel.loadingFlag.bindDialog(
            this,
            titleRes = R.string.loading_failure,
            messageRes = R.string.loading_failure_message,
            positiveRes = R.string.ok,
            positiveBind = { finish() }
        )

        viewModel.emptySelectionFlag.bindDialog(
            this,
            titleRes = R.string.bypass_empty_selection_warning_title,
            messageRes = R.string.bypass_empty_selection_warning,
            positiveRes = R.string.ok
        )

        // Shows or hides the shared progress dialog through the fragment manager, so the dialog is
        // tied to this activity's fragments.
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        // Runs finish only when the unsaved-changes dialog is confirmed.
        viewModel.confirmFlag.bindUnsavedDialog(this) { finish() }

        viewModel.showActivityErrorDialog(this)

        // Any emission closes the screen; the event's value is ignored.
        viewModel.warningEvent.observe(this) {
            finish()
        }

        // Back does not close the screen directly; the view model decides, through confirmFlag or
        // warningEvent, whether and when to finish.
        addBackAction {
            viewModel.onSendRequested()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_form_with_progress, menu)
        val item = menu.findItem(R.id.action_save)
        val actionView = menu.findItem(R.id.action_save).actionView

        // The safe cast skips setMenuItem when the action view is missing or of another type.
        val progressMenuView = actionView as? ProgressMenuView
        progressMenuView?.setMenuItem(item)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item triggers sending; every item, save included, still goes on to the
        // base class.
        if (item.itemId == R.id.action_save) {
            viewModel.onSendClick()
        }
        return super.onOptionsItemSelected(item)
    }
}
