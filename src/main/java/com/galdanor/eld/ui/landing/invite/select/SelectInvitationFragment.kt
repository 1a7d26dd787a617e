/*
 * Lists the driver's invitations, lets the driver pick one, or lets the driver ask for a new one.
 * The view model starts with the invitations passed in the navigation arguments. Its invitations
 * LiveData feeds setData, which builds a list of divider, invitation and placeholder items and
 * diffs it into a ModularAdapter that hands each item type to its own adapter. Picking an
 * invitation navigates to driver info with fields copied from it. The refresh menu item reloads
 * from the server, and the loading flag both shows progress and locks back navigation.
 */
package com.galdanor.eld.ui.landing.invite.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.ui.common.architecture.showFragmentErrorDialog
import com.galdanor.eld.ui.common.view.inset.applyInset
import com.galdanor.eld.ui.landing.invite.InvitationBaseFragment
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoData
import binding.FragmentSelectInvitationBinding
import app.ui.diff.ListDiffCallback
import divider.MenuDividerItem
import divider.MenuLayoutBinder
import viewmodel.ViewModelFactory
import items.ListItem

class SelectInvitationFragment : InvitationBaseFragment() {
    private val args by navArgs<SelectInvitationFragmentArgs>()

    /**
     * The factory lambda runs only when ViewModelProvider has no view model yet for this fragment.
     * So driverId and the argument list are read once, and a recreated view keeps any list already
     * loaded.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory {
                SelectInvitationViewModel(
                    driverId,
                    args.invitations.toList()
                )
            }
        ).get<SelectInvitationViewModel>()
    }

    /**
     * Back is locked while a load is running, using the same flag that drives the progress
     * indicator.
     */
    override fun lockBackLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }

    override fun progressLiveData(): LiveData<Boolean> {
        return viewModel.loading
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSelectInvitationBinding.inflate(layoutInflater)

        val modular = ModularAdapter<RecyclerView.ViewHolder, ListItem>()
        val navController = findNavController()
        initToolbar(binding.toolbar)
        binding.selectInvitationDesc.applyInset()
        binding.requestInviteButton.applyInset()

        // Invitations, dividers and the placeholder share one list. Each type is handled by an
        // adapter attached here before the modular adapter is bound to the RecyclerView.
        InvitationAdapter(
            onInvitationSelected = { invitation ->
                navController.navigate(
                    SelectInvitationFragmentDirections.toDriverInfo(
                        getDriverInfoData(invitation)
                    )
                )
            }
        ).attachTo(modular)
        MenuLayoutBinder().attachTo(modular)
        EmptyStateAdapter().attachTo(modular)
        modular.attachTo(binding.recyclerList)

        binding.requestInviteButton.setOnClickListener {
            navController.navigate(R.id.toEnterEmail)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The LiveData
        // is created with a value, so the initial list arrives as soon as observation starts.
        viewModel.invitations.observe(viewLifecycleOwner) {
            setData(it, modular)
        }

        viewModel.showFragmentErrorDialog(this)

        setHasOptionsMenu(true)
        return binding.root
    }

    private fun setData(
        invitations: List<Invitation>,
        modular: ModularAdapter<RecyclerView.ViewHolder, ListItem>
    ) {
        // With two invitations A and B the list is divider, A, divider, B, divider: five items.
        // With none it is divider, placeholder, divider. Either way a divider sits above and below
        // every row.
        val list = mutableListOf<ListItem>()
        if (invitations.isNotEmpty()) {
            list.add(MenuDividerItem("invitation_divider", 2131099839))
            invitations.forEach { invitation ->
                list.add(InvitationAdapter.InvitationItem(invitation))
                list.add(MenuDividerItem("invitation_divider", 2131099839))
            }
        } else {
            list.add(MenuDividerItem("invitation_divider", 2131099839))
            list.add(EmptyStateAdapter.EmptyStateItem())
            list.add(MenuDividerItem("invitation_divider", 2131099839))
        }

        // The diff must be taken from modular.list before swap replaces it; otherwise old and new
        // would be the same list. dispatchUpdatesTo then sends the computed insertions, removals
        // and changes to the adapter.
        val diff = ListDiffCallback(modular.list, list)
        val diffResult = DiffUtil.calculateDiff(diff)
        modular.swap(list, false)
        diffResult.dispatchUpdatesTo(modular)
    }

    /**
     * Copies the invitation's rule, company and license fields into the argument for the driver
     * info screen, in the order DriverInfoData's constructor takes them.
     */
    private fun getDriverInfoData(invitation: Invitation): DriverInfoData {
        return DriverInfoData(
            invitation.usaCycleRuleId,
            invitation.usaCargoTypeId,
            invitation.usaRestartRuleId,
            invitation.canadaCycleRuleId,
            invitation.canadaRestartRuleId,
            invitation.companyId,
            invitation.licenseNumber,
            invitation.licenseIssuingState
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_default, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only refresh is handled here; any other id falls through to the default handling.
        when (item.itemId) {
            R.id.refresh -> {
                viewModel.loadInvitations()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
