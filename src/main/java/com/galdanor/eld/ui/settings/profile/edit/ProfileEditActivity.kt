/*
 * A profile editing screen that feeds first name, last name, phone and license number edits into a
 * ProfileEditViewModel through text watchers, and fills the fields back from the view model's
 * profile LiveData. The unsavedChanges stream updates hasChanges and rebuilds the options menu, so
 * the send item's enabled state follows it. Tapping send calls saveChanges, and the loading stream
 * swaps that item for a progress indicator while disabling three inputs. Back presses go to
 * requestClose, and the view model's closeEvent is what finishes the activity.
 */
package com.galdanor.eld.ui.settings.profile.edit

import alerts.Alert
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.backpress.addBackAction
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import app.binding.EditFormBinding3 as EditFormBinding
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import validation.EditErrorHandler
import textwatcher.SimpleTextWatcher as EventEntry

@SuppressLint("StringFormatInvalid")
class ProfileEditActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ProfileEditActivity::class.java))
        }
    }

    /**
     * The factory gives the view model a SavedStateHandle, and ViewModelProvider hands back the
     * same instance after a configuration change instead of building a new one.
     */
    private val viewModel: ProfileEditViewModel by lazy {
        ViewModelProvider(this, viewModelFactory { initializer { ProfileEditViewModel(createSavedStateHandle()) } })
            .get(ProfileEditViewModel::class.java)
    }

    private var progressView: ProgressMenuView? = null
    /**
     * Holds the last unsavedChanges value, so onPrepareOptionsMenu can read it whenever the menu
     * is rebuilt.
     */
    private var hasChanges: Boolean = false
    private lateinit var binding: EditFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.profile_edit_title)

        FieldBinder.bind(binding.thirdInputLayout, this, viewModel.firstNameValidator)
        FieldBinder.bind(binding.fourthInputLayout, this, viewModel.lastNameValidator)

        val phoneHint = getString(R.string.phone_hint)
        val format = getString(R.string.error_phone_format)

        // The phone field reaches setPhone only when the error handler finds no error. It also
        // passes the same placeholder string that setProfileInfo writes for a missing phone.
        FieldBinder.bind(binding.sixthInputLayout, this, viewModel.phoneValidator,
            object : EditErrorHandler(phoneHint, format) {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    if (!hasError()) {
                        viewModel.setPhone(s.toString(), getString(R.string.header_string_unknown))
                    }
                }
            })

        binding.thirdInputLayout.editText?.addTextChangedListener(object : EventEntry() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setFirstName(s.toString())
            }
        })

        binding.fourthInputLayout.editText?.addTextChangedListener(object : EventEntry() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setLastName(s.toString())
            }
        })

        binding.firstInputLayout.editText?.addTextChangedListener(object : EventEntry() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setLicenseNumber(s.toString())
            }
        })

        // The text watchers are already attached, so each setText in setProfileInfo also fires
        // them and sends the loaded values back through setFirstName, setLastName, setPhone and
        // setLicenseNumber.
        viewModel.profile.observe(this, ::setProfileInfo)

        viewModel.closeEvent.observe(this) { finish() }
        viewModel.showActivityErrorDialog(this)

        // Comparing with hasChanges first means the menu is rebuilt only when the value actually
        // flips.
        viewModel.unsavedChanges.observe(this) {
            if (it != hasChanges) {
                hasChanges = it
                invalidateOptionsMenu()
            }
        }
        LiveDataBinder.bindUnsavedChanges(viewModel.unsavedChangesEvent, this)
        // Back does not finish directly. The view model decides through requestClose, and
        // closeEvent or the unsaved-changes binding handles what happens next.
        addBackAction {
            viewModel.requestClose()
        }
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    /**
     * This screen declines every alert.
     */
    override fun canShowAlert(alert: Alert): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.progress, menu)

        val searchItem = menu.findItem(R.id.menu_send)
        val progressView = searchItem.actionView as ProgressMenuView
        this.progressView = progressView
        progressView.setMenuItem(searchItem)

        // This observer is attached here because progressView exists only after the menu is
        // inflated.
        viewModel.loading.observe(this) {
            if (it == true) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        progressView?.isEnabled = hasChanges
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_send) {
            viewModel.saveChanges()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Both progress methods do nothing until the menu has been created and progressView is set.
     * The license input is not disabled here.
     */
    private fun showProgress() {
        if (progressView != null) {
            progressView?.showProgress()
            binding.thirdInputLayout.isEnabled = false
            binding.fourthInputLayout.isEnabled = false
            binding.sixthInputLayout.isEnabled = false
        }
    }

    private fun hideProgress() {
        if (progressView != null) {
            progressView?.hideProgress()
            binding.thirdInputLayout.isEnabled = true
            binding.fourthInputLayout.isEnabled = true
            binding.sixthInputLayout.isEnabled = true
        }
    }

    /**
     * The email and fifth inputs are only filled here. No watcher is attached to them, so edits
     * there are not sent to the view model.
     */
    private fun setProfileInfo(profileInfo: ProfileInfo) {
        binding.thirdInputLayout.editText?.setText(profileInfo.firstName)
        binding.fourthInputLayout.editText?.setText(profileInfo.lastName)
        binding.secondInputLayout.editText?.setText(profileInfo.email)

        // A missing or empty phone shows a placeholder text instead
        if (!profileInfo.phone.isNullOrEmpty()) {
            // The number is stored without its "+", which the field shows and setPhone drops.
            val phone = profileInfo.phone!!
            // For example, "15551234" is shown as "+15551234", while "+15551234" is left as it is.
            binding.sixthInputLayout.editText?.setText(if (phone.startsWith("+")) phone else "+$phone")
        } else {
            binding.sixthInputLayout.editText?.setText(getString(R.string.header_string_unknown))
        }

        binding.firstInputLayout.editText?.setText(profileInfo.licenseNumber)
        binding.fifthInputLayout.editText?.setText(profileInfo.licensingState)
    }
}
