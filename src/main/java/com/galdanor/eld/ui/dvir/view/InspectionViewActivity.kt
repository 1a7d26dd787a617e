/*
 * Shows one DVIR inspection as a three-tab pager, given the inspection id in the launching intent
 * by startMe. The id feeds a factory-built InspectionViewModel, and the tab fragments reach that
 * same instance through this activity. Its LiveData drives the toolbar title, the sign tab's alert
 * badge and which menu items are visible. Menu actions pass the same id on to the edit and note
 * screens.
 */
package com.galdanor.eld.ui.dvir.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.dvir.modify.AddNoteActivity
import com.galdanor.eld.ui.dvir.modify.EditInspectionActivity
import app.binding.TabPagerBinding
import org.threeten.bp.format.DateTimeFormatter
import time.Clock
import viewmodel.ViewModelFactory
import java.util.Locale

class InspectionViewActivity : BaseActivity() {

    private var adapter: InspectionPagerAdapter? = null

    /**
     * Built on first use, so the id is read only when the provider has no instance yet; a missing
     * extra throws IllegalStateException. The provider keeps the instance across configuration
     * changes, which is what the fragments' factory-less lookup depends on.
     */
    private val viewModel: InspectionViewModel by lazy {
        val factory = {
            val id = intent.getStringExtra(EXTRA_INSPECTION_ID) ?: throw IllegalStateException("Inspection id must be not null")
            InspectionViewModel(id)
        }

        ViewModelProvider(this, ViewModelFactory(factory))[InspectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.tabToolbar.getToolbarView())
        InsetHelper.applyInsets(this, binding.tabToolbar.getToolbarView(), binding.root)
        val tabLayout = binding.tabToolbar.getTabLayoutView()
        adapter = InspectionPagerAdapter(supportFragmentManager)
        binding.pager.setAdapter(adapter)
        // setupWithViewPager creates one tab per adapter page, so the loop below finds the tabs it
        // decorates only because this call comes first.
        tabLayout.setupWithViewPager(binding.pager)

        val infoTabView = TabView(this).apply {
            setTitle(R.string.common_title_info)
        }
        val defectsTabView = TabView(this).apply {
            setTitle(R.string.inspection_tab_title_defects)
        }
        val signTabView = TabView(this).apply {
            setTitle(R.string.inspection_tab_title_sign)
        }

        // Indexes follow the adapter's order: 0 gets the info view, 1 the defects view and any
        // other index the sign view.
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.customView = when (index) {
                0 -> infoTabView
                1 -> defectsTabView
                else -> signTabView
            }
        }

        // The title pattern comes from a string resource and is formatted with Locale.US;
        // Clock.format receives the timestamp together with the state's orgOffset.
        viewModel.elapsedTime.observe(this) { state ->
            val formatter = DateTimeFormatter
                .ofPattern(getString(R.string.screen_title_dvir), Locale.US)
            binding.tabToolbar.setTitle(Clock.format(formatter, state.timestamp, state.orgOffset))
        }

        // The sign tab badge follows the sign helper's alert state, and true or false is passed
        // straight to updateAlert.
        viewModel.signState.observe(this) { alert ->
            signTabView.updateAlert(alert)
        }

        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so the edit
        // and remove items follow each change of editable.
        viewModel.editable.observe(this) {
            invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.screen_view_dvir, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The !! throws NullPointerException if the activity was started without the id extra.
        val inspectionId = intent.getStringExtra(EXTRA_INSPECTION_ID)!!

        when (item.itemId) {
            R.id.menu_item_update_inspection -> {
                EditInspectionActivity.startInfo(this, inspectionId)
                return true
            }
            R.id.menu_item_add_note -> {
                AddNoteActivity.startMe(this, inspectionId)
                return true
            }
            R.id.menu_item_remove_inspection -> {
                EditInspectionActivity.startDefects(this, inspectionId)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Until the view model emits editable, value is null, which compares unequal to true, so
        // both items start hidden.
        val editable = viewModel.editable.value == true
        menu.findItem(R.id.menu_item_remove_inspection).isVisible = editable
        menu.findItem(R.id.menu_item_update_inspection).isVisible = editable
        return true
    }

    companion object {

        private const val EXTRA_INSPECTION_ID = "EXTRA_INSPECTION_ID"

        /**
         * Puts the inspection id under EXTRA_INSPECTION_ID, which the view model factory and
         * onOptionsItemSelected both read back.
         */
        @JvmStatic
        fun startMe(context: Context, inspectionId: String) {
            val intent = Intent(context, InspectionViewActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            context.startActivity(intent)
        }
    }
}
