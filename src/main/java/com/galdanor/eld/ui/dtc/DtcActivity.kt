/*
 * Shows the vehicle's diagnostic trouble codes in a recycler list and lets the user read or clear
 * them through DtcViewModel. onCreate inflates the binding and wires the buttons to the view
 * model. It then sets up the adapter and subscribes to the view model's LiveData. The dtcs
 * observer swaps rows into the adapter. The viewState observer toggles the loader, message, list,
 * content and error views. The backEvent observer leaves for the dashboard. Button presses return
 * nothing here; every visible change comes back through these observers.
 */
package com.galdanor.eld.ui.dtc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.menu.MenuItem
import app.binding.ActivityDtcBinding
import dtclist.ListSetup
import items.ListItem

class DtcActivity : BaseMenuActivity() {
    private lateinit var binding: ActivityDtcBinding
    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes
     * and its connection subscription keeps running across them.
     */
    private val viewModel: DtcViewModel by viewModels()
    /**
     * Created with the activity; initAdapter attaches it to the recycler, and the dtcs observer is
     * the only place that replaces its items.
     */
    private val adapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()

    override fun getRelatedMenuItem(): MenuItem = MenuItem.DTC

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDtcBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)
        val toolbar = binding.dtcToolbar
        setToolbarView(toolbar)
        InsetHelper.applyInsets(this, toolbar, rootView)
        InsetHelper.applyInsets(binding.errorLayout)
        InsetHelper.applyInsets(binding.dtcHeaderTextView)
        // Read and clear only start work in the view model; their progress, results and failures
        // arrive later through viewState and dtcs.
        binding.dtcButtons.readButton.setOnClickListener { viewModel.readDtcs() }
        binding.dtcButtons.clearButton.setOnClickListener { viewModel.clearDtcs() }
        // Back uses setValue on the main thread and shares the backEvent observer with the
        // invalid-protocol case the view model posts.
        binding.backButton.setOnClickListener {
            viewModel.backEvent.setValue(true)
        }

        // The adapter must be set up before subscribing, because LiveData may deliver a held list
        // at once and swap it into the adapter.
        initAdapter()
        subscribeToViewModel()
    }

    private fun initAdapter() {
        // ListSetup registers its row type on the adapter before the adapter is bound to the
        // recycler.
        ListSetup()
            .attachTo(adapter)
        adapter.attachTo(binding.dtcRecyclerView)
    }

    private fun subscribeToViewModel() {
        viewModel.dtcs.observe(
            this,
            Observer { dtcs ->
                val listItems = dtcs.map { dtc -> ListSetup.EntryItem(dtc) }
                adapter.swap(listItems)
                // The list can arrive after IDLE was handled (the first read follows the
                // connection's IDLE), so the empty text follows the list.
                if (viewModel.viewState.value == ViewState.IDLE) showIdleList()
            })
        viewModel.viewState.observe(
            this,
            Observer { viewState ->
                when (viewState) {
                    // Both progress states hide the list and message and show the loader; they
                    // differ only in the loader text.
                    ViewState.READ_IN_PROGRESS -> {
                        binding.contentLayout.setVisibility(View.VISIBLE)
                        binding.errorLayout.setVisibility(View.GONE)
                        binding.loaderTextView.setText(getString(R.string.dtc_reading_loader))
                        binding.messageTextView.setVisibility(View.GONE)
                        binding.dtcRecyclerView.setVisibility(View.GONE)
                        binding.loaderTextView.setVisibility(View.VISIBLE)
                    }

                    ViewState.CLEAR_IN_PROGRESS -> {
                        binding.contentLayout.setVisibility(View.VISIBLE)
                        binding.errorLayout.setVisibility(View.GONE)
                        binding.loaderTextView.setText(getString(R.string.dtc_clearing_loader))
                        binding.messageTextView.setVisibility(View.GONE)
                        binding.dtcRecyclerView.setVisibility(View.GONE)
                        binding.loaderTextView.setVisibility(View.VISIBLE)
                    }

                    ViewState.IDLE -> {
                        binding.contentLayout.setVisibility(View.VISIBLE)
                        binding.errorLayout.setVisibility(View.GONE)
                        showIdleList()
                    }

                    // Unlike ERROR, this keeps the content layout and reports the failure in the
                    // message line in place of the list.
                    ViewState.ERROR_CODES -> {
                        binding.contentLayout.setVisibility(View.VISIBLE)
                        binding.errorLayout.setVisibility(View.GONE)
                        binding.messageTextView.setText(R.string.error_dtc)
                        binding.dtcRecyclerView.setVisibility(View.GONE)
                        binding.loaderTextView.setVisibility(View.GONE)
                        binding.messageTextView.setVisibility(View.VISIBLE)
                    }

                    // Replaces the whole content area with the error layout; the list and message
                    // views keep whatever they last showed.
                    ViewState.ERROR -> {
                        binding.contentLayout.setVisibility(View.GONE)
                        binding.errorLayout.setVisibility(View.VISIBLE)
                    }
                }
            })
        viewModel.backEvent.observe(
            this,
            Observer {
                // Opens the dashboard and finishes this screen, whether back was pressed or the
                // view model asked.
                DashboardActivity.startMe(this, true)
                finish()
            })
    }

    /**
     * IDLE checks the adapter's item count: an empty list gets a placeholder message.
     */
    private fun showIdleList() {
        // Depends on the adapter already holding the latest swap; e.g. a clear posts an empty
        // list, the count is 0, and the "no errors" text appears.
        if (adapter.getItemCount() == 0) {
            binding.loaderTextView.setVisibility(View.GONE)
            binding.messageTextView.setText(R.string.dtc_no_errors)
            binding.messageTextView.setVisibility(View.VISIBLE)
        } else {
            binding.loaderTextView.setVisibility(View.GONE)
            binding.messageTextView.setVisibility(View.GONE)
        }
        // The recycler is shown in both branches, so an empty list sits under the placeholder
        // message.
        binding.dtcRecyclerView.setVisibility(View.VISIBLE)
    }

    companion object {
        /**
         * JvmStatic lets Java callers write DtcActivity.startMe(context) without going through
         * Companion.
         */
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, DtcActivity::class.java))
        }
    }
}
