/*
 * Lists logs for the driver to pick for certification, with a select-all row, and opens
 * CertifyActivity for the chosen ids. The view model's uiData drives the list, the empty or
 * content cross-fade, the counter title and the select-all checkbox. Row checks and the select-all
 * row report back to the view model. The sign menu item asks the view model to certify; it then
 * emits either selectedLogIds, which launches CertifyActivity for a result, or noLogsSelected,
 * shown as a dialog. A RESULT_OK from certification also finishes this screen.
 */
package com.galdanor.eld.ui.log.certify.select_logs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindToActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.log.certify.activity.CertifyActivity
import com.galdanor.eld.ui.utils.DateRangeFormatter
import app.binding.RecyclerScreenBinding
import app.ui.diff.ListDiffCallback
import selection.SelectLogsAdapter
import selection.SelectLogsItemHelper
import selection.SelectLogsItemHelper.LogItem

class SelectLogsActivity : BaseActivity() {
    private lateinit var binding: RecyclerScreenBinding
    private val viewModel: SelectLogsViewModel by viewModels()
    private var adapter: SelectLogsAdapter? = null

    /**
     * An empty logsData shows the empty view and leaves the adapter untouched; otherwise every day
     * becomes a LogItem.
     */
    private fun setData(data: CertifyUiData) {
        if (data.logsData.isEmpty()) {
            AnimationUtils.crossFade(binding.contentLayout, binding.emptyView)
        } else {
            AnimationUtils.crossFade(binding.emptyView, binding.contentLayout)
            val items: MutableList<LogItem> = ArrayList()
            for (day in data.logsData) {
                items.add(LogItem(day))
            }
            adapter?.let { adapter ->
                if (adapter.itemCount == 0) {
                    adapter.setItems(items)
                    adapter.notifyDataSetChanged()
                } else {
                    DiffUtil.calculateDiff(ListDiffCallback(adapter.getItems(), items)).run {
                        adapter.updateItems(items, false)
                        dispatchUpdatesTo(adapter)
                    }
                }
            }

        }
        // Runs in both branches, so the title and checkbox also reset when the list is empty.
        updateUi(data.checkedLogsCount, data.isAllLogsChecked)
    }

    private fun updateUi(checkedLogsCount: Int, allLogsChecked: Boolean) {
        // Zero checked shows the empty string; for example 3 checked uses 3 both as the plural
        // quantity and as the format argument.
        val title = if (checkedLogsCount == 0) {
            getString(R.string.empty)
        } else {
            resources.getQuantityString(R.plurals.message_to_certify_counter, checkedLogsCount, checkedLogsCount)
        }

        setTitle(title)
        binding.checkBox.isChecked = allLogsChecked
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the sign request closes this screen; a cancelled certification
        // leaves the list in place.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SIGN -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.emptyView)

        // Asks for the opposite of the checkbox's current state; the checkbox itself changes only
        // when updateUi runs on the next uiData.
        binding.formLayout.setOnClickListener {
            viewModel.setAllLogsChecked(!binding.checkBox.isChecked)
        }

        val listView = binding.listView

        val divider =
            DividerItemDecoration(this, (listView.layoutManager as LinearLayoutManager).orientation)
        listView.addItemDecoration(divider)
        (listView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Each row's check change is forwarded with its log id to the view model.
        val adapter = SelectLogsAdapter(binding.listView) { logId, checked ->
            viewModel.setLogChecked(logId, checked)
        }
        this.adapter = adapter

        // The helper needs the date formatter and driver log settings before it can render rows
        // for this adapter.
        SelectLogsItemHelper(DateRangeFormatter(this), viewModel.getDriverLogSettings()).attachTo(
                adapter)

        // The !! treats a null uiData value as an error.
        viewModel.uiData.observe(this) { data ->
            setData(data!!)
        }
        // Every emission opens a new certification screen for those ids; the !! requires a
        // non-null list.
        viewModel.selectedLogIds.observe(this) { logIds ->
            startActivityForResult(
                    CertifyActivity.createIntent(this, logIds!!),
                    REQUEST_CODE_SIGN)
        }
        viewModel.noLogsSelected.bindToActivity(
            activity = this,
            titleId = R.string.dialog_to_sign_title,
            messageId = R.string.dialog_at_least_one_log_must_be_selected_msg,
            positiveButtonId = R.string.ok,
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_select_logs, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_id_sign) {
            viewModel.certifySelectedLogs()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the certification result.
         */
        private const val REQUEST_CODE_SIGN = 3000

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, SelectLogsActivity::class.java))
        }
    }
}
