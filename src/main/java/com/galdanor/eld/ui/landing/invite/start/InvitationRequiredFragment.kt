/*
 * Shows the invitation-required screen with two tappable sections. One asks the view model for the
 * driver's invitations and the other checks for a fleet manager account. Each result that arrives
 * through the view model's LiveData navigates to the matching next screen, carrying the data as a
 * navigation argument. The view model's loading flag drives both the progress indicator and the
 * back lock, and errors go through the shared dialog helper.
 */
package com.galdanor.eld.ui.landing.invite.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galdanor.eld.ui.common.architecture.showFragmentErrorDialog
import com.galdanor.eld.ui.common.view.inset.applyInset
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import binding.FragmentInvitationRequiredBinding
import viewmodel.ViewModelFactory

class InvitationRequiredFragment : InvitationBaseFragment() {

    override fun lockBackLiveData(): LiveData<Boolean> = viewModel.loading

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInvitationRequiredBinding.inflate(layoutInflater)
        val navController = findNavController()

        initToolbar(binding.toolbar)

        binding.invitationRequiredDesc.applyInset()
        binding.companyDriverDesc.applyInset()
        binding.ownerOperatorDesc.applyInset()

        // The value held before observing is remembered, so the immediate redelivery of an old
        // result, for example on returning to this screen, does not navigate again. Only a new
        // list instance passes the identity check, and null is ignored.
        val shownInvitations = viewModel.invitationsLiveData.value
        viewModel.invitationsLiveData.observe(viewLifecycleOwner) { invitations ->
            if (invitations === shownInvitations) return@observe
            invitations?.apply {
                val action = InvitationRequiredFragmentDirections
                    .actionToSelectInvitationFragment(invitations.toTypedArray())
                navController.navigate(action)
            }
        }

        // This uses the same guard as for invitations: FleetManagerInfo results are compared by
        // reference, not by equality.
        val shownFleetManagerInfo = viewModel.fleetManagerInfoLiveData.value
        viewModel.fleetManagerInfoLiveData.observe(viewLifecycleOwner) { fleetManagerInfo ->
            if (fleetManagerInfo === shownFleetManagerInfo) return@observe
            fleetManagerInfo?.apply {
                navController.navigate(
                    InvitationRequiredFragmentDirections.actionToFleetManagerInfoFragment(
                        fleetManagerInfo
                    )
                )
            }
        }

        binding.insetLayoutOne.setOnClickListener {
            viewModel.loadInvitations()
        }

        binding.insetLayoutTwo.setOnClickListener {
            viewModel.checkFleetManager()
        }
        viewModel.showFragmentErrorDialog(this)

        return binding.root
    }

    override fun progressLiveData(): LiveData<Boolean> = viewModel.loading

    private val viewModel: InvitationRequiredViewModel
        by lazy {
            // The factory runs only when no view model exists yet for this fragment, so an
            // existing instance and its posted results survive configuration changes.
            val factory = ViewModelFactory {
                InvitationRequiredViewModel(driverId)
            }
            ViewModelProvider(this, factory)[InvitationRequiredViewModel::class.java]
        }
}
