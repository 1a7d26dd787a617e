/*
 * Shows the driver's inspection reports as one recycler list, rebuilt from three observed view
 * model streams: the last refresh time, reports for the current vehicle, and the driver's other
 * reports. Each observer passes only its own new value to updateList, which fills the other two
 * from the view model's current values, builds the whole list again, diffs it against the
 * adapter's list and dispatches the changes. Adding an inspection starts with
 * viewModel.checkInspection. Its outcome comes back as one of two dialogs or as a refresh event
 * that opens the add screen. An activity result with request code 5000 and RESULT_OK re-runs the
 * report check.
 */
package com.galdanor.eld.ui.dvir.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.dvir.modify.AddInspectionActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewActivity
import com.galdanor.eld.ui.menu.MenuItem
import com.galdanor.eld.ui.utils.EventResources
import app.binding.RefreshableListBinding2
import divider.MenuDividerItem
import divider.MenuLayoutBinder
import dvir.DvirInspection2
import app.belrovan.list.LastUpdatedDelegate
import app.belrovan.list.LastUpdatedItem
import app.belrovan.list.PlaceholderDelegate
import app.belrovan.list.PlaceholderItem
import app.belrovan.list.ReportAdapter
import app.belrovan.list.ReportItem
import app.belrovan.list.StringResDelegate
import app.belrovan.list.StringResItem
import items.ListItem
import app.ui.diff.ListDiffCallback
import app.ui.diff.SpacerDelegate
import rules.InspectionRules

class InspectionsActivity : BaseMenuActivity() {

    companion object {

        private const val TAG_DIALOG_CHANGE_STATUS = "TAG_DIALOG_CHANGE_STATUS"
        private const val TAG_DIALOG_UNSIGNED_REPORTS = "TAG_DIALOG_UNSIGNED_REPORTS"

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, InspectionsActivity::class.java))
        }
    }

    override fun getRelatedMenuItem(): MenuItem = MenuItem.DVIR

    private val viewModel: InspectionsViewModel by lazy {
        ViewModelProvider(this, InspectionsViewModel.Factory()).get(InspectionsViewModel::class.java)
    }

    /**
     * One adapter holds a mixed ListItem list; the delegates attached in onCreate each render one
     * kind of item that updateList emits.
     */
    private val modularAdapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK for this request code re-runs the check; a cancelled result does nothing,
        // and every other request code goes to the base class.
        if (requestCode == 5000) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.checkReportsAndNotify()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = RefreshableListBinding2.inflate(layoutInflater)

        setContentView(binding.root)

        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        setTitle(R.string.title_inspections)

        // All delegates are registered before the adapter is attached to the recycler view, so
        // each item kind built by updateList has a renderer by the first bind.
        PlaceholderDelegate().attachTo(modularAdapter)
        // A tap on a report row opens that inspection by its uuid.
        ReportAdapter { reportItem -> InspectionViewActivity.startMe(this, reportItem.uuid) }.attachTo(modularAdapter)
        StringResDelegate().attachTo(modularAdapter)
        LastUpdatedDelegate().attachTo(modularAdapter)
        MenuLayoutBinder().attachTo(modularAdapter)
        SpacerDelegate().attachTo(modularAdapter)

        modularAdapter.attachTo(binding.recyclerView)

        // The refresh spinner is not turned off here; the loading observer below drives it on and
        // off.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.reloadInspections()
        }

        viewModel.loading.observe(this) {
            binding.refreshLayout.isRefreshing = it
        }

        viewModel.showActivityErrorDialog(this)

        // Named or positional single arguments leave the other two parameters to their defaults,
        // which read the view model at call time, so updating one section keeps the rest current.
        viewModel.getLastRefresh().observe(this) { lastUpdated ->
            updateList(lastUpdated)
        }

        viewModel.getVehicleReports().observe(this) { vehicleInspections ->
            updateList(vehicleInspections = vehicleInspections)
        }

        viewModel.getDriverReports().observe(this) { otherInspections ->
            updateList(otherInspections = otherInspections)
        }

        viewModel.getRefreshEvent().observe(this) {
            AddInspectionActivity.startMe(this)
        }

        // The message names the current duty status only when both parts of the event are present
        // and EventResources maps them to a name. Otherwise a generic message is shown. Confirming
        // opens the status change screen, and cancelling re-runs the report check.
        viewModel.getReportAction().bindDialog(
                this,
                titleRes = R.string.inspections_dvir_pass_not_inspected_title,
                messageBind = { statusEvent ->
                    var translatableId: Int? = null

                    if (statusEvent.first != null && statusEvent.second != null) {
                        translatableId = EventResources.getEventName(statusEvent.first!!, statusEvent.second!!)
                    }

                    if (translatableId != null) {
                        getString(R.string.inspections_dvir_pass_not_inspected_status_separator, getString(translatableId))
                    } else {
                        getString(R.string.inspections_dvir_pass_not_inspected_message)
                    }
                },
                positiveRes = R.string.inspections_dvir_pass_not_inspected_positive_button,
                positiveBind = { ChangeStatusActivity.startForResult(this, 4, null) },
                negativeRes = R.string.app_dialog_button_cancel,
                negativeBind = { viewModel.checkReportsAndNotify() },
                tag = TAG_DIALOG_CHANGE_STATUS,
        )

        // Warns about unsigned reports; confirming calls postRefresh, closing does nothing
        // further.
        viewModel.getOpenInspection().bindDialog(
                this,
                titleRes = R.string.inspections_dvir_unsigned_dialog_title,
                messageRes = R.string.inspections_dvir_unsigned_dialog_message,
                positiveRes = R.string.inspections_dvir_unsigned_dialog_confirm,
                positiveBind = { viewModel.postRefresh() },
                negativeRes = R.string.app_dialog_button_close,
                tag = TAG_DIALOG_UNSIGNED_REPORTS,
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_reports, menu)
        return true
    }

    /**
     * The add action does not open the add screen directly; it asks the view model to check first,
     * and the screen opens only through its events.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem) = if (item.itemId == R.id.menu_add) {
        viewModel.checkInspection()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    /**
     * Maps one inspection to a row: the title is the formatted dateTime, the description uses
     * cmvNumber, and InspectionRules decides the attention flag.
     */
    private fun toReportItem(inspection: DvirInspection2): ReportItem =
            ReportItem(inspection.uuid, viewModel.formatTitle(this, inspection.dateTime), inspection.cmvNumber,
                    InspectionRules.requiresAttention(inspection), inspection.inspectionType)

    /**
     * The default values are read from the view model on each call, not once, so every call sees
     * the latest values of the sections it was not given.
     */
    private fun updateList(
            lastUpdated: Long? = viewModel.getLastRefreshValue(),
            vehicleInspections: List<DvirInspection2> = viewModel.vehicleReportsValue,
            otherInspections: List<DvirInspection2> = viewModel.driverReportsValue,
    ) {
        val list = ArrayList<ListItem>()
        list.add(LastUpdatedItem(lastUpdated))

        // A null currentCmvNumber drops the whole vehicle section, title included. For example,
        // with no CMV and two other reports the list is: last updated, others title, spacer,
        // divider, report, divider, report, divider, which makes eight items.
        val message = viewModel.currentCmvNumber

        if (message != null) {
            list.add(StringResItem(R.string.inspection_section_title_vehicle))

            if (vehicleInspections.isNotEmpty()) {
                list.add(SpacerDelegate.SpacerItem(R.dimen.spinner_padding_horizontal))
                // Each divider gets a distinct id: a fixed string for the one under the section
                // head, and the report's uuid for the one after each row.
                list.add(MenuDividerItem("vehicle_report_divider", R.dimen.menu_background_min_width))

                vehicleInspections.forEach { report ->
                    list.add(toReportItem(report))
                    list.add(MenuDividerItem(report.uuid, R.dimen.menu_background_min_width))
                }
            } else {
                // The vehicle placeholder text is formatted with the current CMV number.
                list.add(PlaceholderItem(R.string.inspections_placeholder_latest_reports, message))
            }
        }

        list.add(StringResItem(R.string.inspection_section_title_others))

        if (otherInspections.isNotEmpty()) {
            list.add(SpacerDelegate.SpacerItem(R.dimen.spinner_padding_horizontal))
            list.add(MenuDividerItem("other_report_divider", R.dimen.menu_background_min_width))

            otherInspections.forEach { report ->
                list.add(toReportItem(report))
                list.add(MenuDividerItem(report.uuid, R.dimen.menu_background_min_width))
            }
        } else {
            list.add(PlaceholderItem(R.string.inspections_placeholder_history))
        }

        // The order matters. The old list must be read before swap replaces it. The updates are
        // dispatched afterwards, so the adapter already holds the new list when the recycler view
        // asks for items.
        val diffResult =
                DiffUtil.calculateDiff(ListDiffCallback(modularAdapter.getList(), list))

        modularAdapter.swap(list, false)

        diffResult.dispatchUpdatesTo(modularAdapter)
    }
}
