/*
 * Shows the settings menu screen: a header with the driver's name, company and avatar, above a
 * list of menu rows built by SettingsItem.populate. The screen's state comes from
 * SettingsViewModel, which is created through SettingsViewModelFactory with saved state, and is
 * read through the view model's LiveData streams. Those streams drive the header, the
 * photo-picking flow, the progress dialog, an image-size warning dialog and closing the screen.
 * Photo picking is a round trip: the action button asks the view model to open the picker, the
 * picker's results start an activity for result, and onActivityResult hands the reply back to the
 * same picker.
 */
package com.galdanor.eld.ui.settings.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents as AppContainer
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.ProgressAlertDialog
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.menu.MenuItem
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.squareup.picasso.Picasso
import app.binding.AvatarProfileBinding

class SettingsActivity : BaseMenuActivity() {
    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: SettingsViewModel
    private lateinit var progressDialog: ProgressAlertDialog

    /**
     * These three are read once, from AppContainer.getInstance(), when the activity object is
     * constructed.
     */
    private val eldState: EldState = AppContainer.getInstance().eldState
    private val driverManager: DriverManager = AppContainer.getInstance().driverManager
    private val server: EldServer = AppContainer.getInstance().eldServer

    override fun getRelatedMenuItem(): MenuItem {
        return MenuItem.SETTINGS
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    /**
     * Every result, whatever its requestCode, goes to the view model's picker; viewModel is
     * lateinit, so this relies on onCreate having already assigned it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.getPhotoPicker().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AvatarProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.scrollView)
        setTitle(R.string.settings_screen_title)

        // Passing the activity as the SavedStateRegistryOwner gives the model a SavedStateHandle;
        // ViewModelProvider returns the same instance across configuration changes.
        viewModel = ViewModelProvider(this,
            SettingsViewModelFactory(this)
        ).get(SettingsViewModel::class.java)

        progressDialog = ProgressAlertDialog.Builder(this).build().apply {
            setMessage(getString(R.string.loading))
        }

        // populate clears contentLayout first, so rows are never duplicated.
        SettingsItem.populate(this, binding.contentLayout)

        binding.actionButton.setOnClickListener {
            viewModel.openPhotoPicker()
        }

        // A null driver leaves the header as it was.
        viewModel.getDriver().observe(this) {
            if (it != null) {
                binding.subtitleText.text = MeasurementFormatter.formatDriverName(this, it.info)
                binding.titleText.text = eldState.company.name
                val fileId = server.authApi.getPhotoUrl(it.infoId, it.info.photoId)
                // The reloader is set on the avatar before the photo URL and the name initial are
                // given to it.
                binding.avatar.setEntityReloader(driverManager.getDriverReloader(it.infoId))
                binding.avatar.setPhoto(fileId, MeasurementFormatter.getInitial(it.info.firstName, it.info.lastName))
            }
        }

        viewModel.getPhotoUrl().observe(this) {
            if (it != null) {
                Picasso.get().load(it)
            }
        }
        // The event LiveData itself is also handed to PhotoPicker.show.
        viewModel.getPhotoPickerEvent().observe(this) {
            if (it != null) {
                val photoPicker = viewModel.getPhotoPicker()
                PhotoPicker.show(this, photoPicker, viewModel.getPhotoPickerEvent())
            }
        }

        viewModel.getPhotoPicker().pickerResults.observe(this) {
            // The pair holds the Intent to launch and its request code; the reply comes back
            // through onActivityResult above.
            if (it != null) this.startActivityForResult(it.first, it.second)
        }

        viewModel.getProgressVisible().observe(this) {
            // Both null and false dismiss the dialog.
            if (it == true) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }

        viewModel.showActivityErrorDialog(this)

        // The title and message both come from the pair emitted by getPhotoDimensions, and each
        // component is used as a string resource id; the dialog cannot be cancelled.
        viewModel.getPhotoDimensions().bindDialog(this, titleBind = { (width, height) ->
            this.getString(width)
        }, messageBind = {
            this.getString(it.second)
        }, titleRes = R.string.image_size_warning, cancelable = false)

        // Any emission finishes the screen, including null.
        viewModel.getCloseEvent().observe(this) {
            this.finish()
        }
    }

}
