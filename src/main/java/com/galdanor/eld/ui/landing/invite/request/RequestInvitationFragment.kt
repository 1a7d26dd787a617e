/*
 * Shows a screen where a driver enters an email to request an invitation. Sending can start from
 * the menu item or from the keyboard's send action, and both call requestInvitation. The view
 * model's loading state drives the progress indicator and locks back navigation. On success the
 * screen shows a non-cancelable dialog and then goes back. Other failures go through the shared
 * error dialog.
 */
package com.galdanor.eld.ui.landing.invite.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import binding.FragmentRequestInvitationBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.showFragmentErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import viewmodel.ViewModelFactory

class RequestInvitationFragment : InvitationBaseFragment() {

    /**
     * The view model is created once, on first access, using the driverId from the base fragment.
     */
    private val viewModel: RequestInvitationViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            RequestInvitationViewModel(driverId)
        })[RequestInvitationViewModel::class.java]
    }

    override fun progressLiveData(): LiveData<Boolean> = viewModel.loading

    /**
     * Back navigation is locked whenever a request is in flight, so a running request cannot be
     * left behind by going back.
     */
    override fun lockBackLiveData(): LiveData<Boolean> = viewModel.loading

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.progress, menu)

        // The send item is passed to its action view only when that view is a ProgressMenuView.
        val progressItem = menu.findItem(R.id.menu_send)
        (menu.findItem(R.id.menu_send).actionView as? ProgressMenuView)?.menuItem =
            progressItem
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentRequestInvitationBinding.inflate(layoutInflater)
        initToolbar(binding.toolbar)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)
        InsetHelper.applyInsets(binding.invitationRequestDesc)
        InsetHelper.applyInsets(binding.requestInviteEmail)

        binding.requestInviteEmail.bind(this, viewModel.emailField)
        // Only the IME send action is consumed. Returning false for other actions leaves them to
        // the default editor handling.
        binding.requestInviteEmail.editText?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    viewModel.requestInvitation()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        // The dialog message embeds the email posted by the view model. Since it cannot be
        // dismissed, the positive button is the only way out, and it pops back from this screen.
        viewModel.successMessage.bind(
            this,
            titleRes = R.string.registration_get_access_info_dialog_positive_button_text,
            message = {
                getString(R.string.registration_request_access_screen_send_request_success_message, it)
            },
            positiveButtonRes = R.string.registration_get_access_info_dialog_neutral_button_text,
            onPositiveClick = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            },
            cancelable = false
        )
        // Failures that the view model reports through setError are shown here. The not-registered
        // case is shown on the email field instead.
        viewModel.showFragmentErrorDialog(this)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_send -> {
                // This is the same entry point as the keyboard send action, so validation and
                // loading behave the same for both.
                viewModel.requestInvitation()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
