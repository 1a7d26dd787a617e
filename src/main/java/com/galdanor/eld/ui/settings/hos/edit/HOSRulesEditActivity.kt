/*
 * Lets the user pick a cycle rule, a cargo type and a restart rule from three spinners, with
 * HOSRulesEditViewModel holding all state. The view model publishes the option lists, and the
 * activity loads them into the adapters. Once the view model reports the data as loaded, the
 * activity observes the selected ids, applies them to the spinners, and only then attaches
 * listeners that send the user's picks back. Confirmation, apply, error and discard dialogs appear
 * in response to view-model signals, and their buttons or dismissal call back into the view model.
 * The save menu item is enabled only while the view model reports changes, and the spinners are
 * disabled while progress is shown.
 */
package com.galdanor.eld.ui.settings.hos.edit

import alerts.Alert
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import dialogs.ErrorDialogs
import rules.CargoType
import rules.CycleRule
import rules.HOSRuleItem
import rules.RestartRule
import viewmodel.BaseViewModelFactory

class HOSRulesEditActivity : BaseActivity() {
    private lateinit var cycleRulesView: Spinner
    private lateinit var cycleRulesAdapter: HOSRulesAdapter<CycleRule>
    private lateinit var cargoTypesView: Spinner
    private lateinit var cargoTypesAdapter: HOSRulesAdapter<CargoType>
    private lateinit var restartRulesView: Spinner
    private lateinit var restartRulesAdapter: HOSRulesAdapter<RestartRule>
    private var saveProgress: ProgressMenuView? = null
    /**
     * Copy of the view model's change flag, which onPrepareOptionsMenu and onBackPressed read
     * synchronously.
     */
    private var hasChanges = false

    private val viewModel: HOSRulesEditViewModel by lazy {
        val factory: (() -> HOSRulesEditViewModel)? = { HOSRulesEditViewModel() }
        if (factory == null) {
            ViewModelProvider(
                this,
            ).get(HOSRulesEditViewModel::class.java)
        } else {
            // The view model is obtained through ViewModelProvider with a factory that calls the
            // no-argument constructor, so it is scoped to this activity and kept across
            // configuration changes.
            ViewModelProvider(this, BaseViewModelFactory(factory))
                .get(HOSRulesEditViewModel::class.java)
        }
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_edit_hos_rules)
        setToolbarView(R.id.edit_hos_toolbar)
        cycleRulesView = findViewById(R.id.edit_hos_cycle)
        cycleRulesAdapter = HOSRulesAdapter(this)
        cycleRulesView.setAdapter(cycleRulesAdapter)
        cargoTypesView = findViewById(R.id.edit_hos_cargo)
        cargoTypesAdapter = HOSRulesAdapter(this)
        cargoTypesView.setAdapter(cargoTypesAdapter)
        restartRulesView = findViewById(R.id.edit_hos_restart)
        restartRulesAdapter = HOSRulesAdapter(this)
        restartRulesView.setAdapter(restartRulesAdapter)
        // The list observers only replace adapter contents; selecting the right row happens later,
        // once isDataLoaded emits true.
        viewModel.getCargoTypes().observe(this) { items: List<CargoType> ->
            cargoTypesAdapter.setItems(
                items,
            )
        }
        viewModel.getCycleRules().observe(this) { items: List<CycleRule> ->
            cycleRulesAdapter.setItems(
                items,
            )
        }
        viewModel.getRestartRules().observe(this) { items: List<RestartRule> ->
            restartRulesAdapter.setItems(
                items,
            )
        }
        // A null value is ignored so the view model can clear the request. Confirm marks the rules
        // changed and Cancel restores the initial selection; both buttons dismiss, so
        // data.dismissAction runs through the dismiss listener after either choice.
        viewModel.getNonFederalConfirmDialog().observe(this) { data: HOSRulesEditViewModel.NonFederalDialogData? ->
            if (data == null) return@observe
            AlertDialog.Builder(this).setTitle(
                R.string.hos_non_federal_description_title,
            ).setMessage(getString(R.string.hos_non_federal_description_message, data.cycleDayCount.toString()))
                .setPositiveButton(
                    R.string.common_confirm,
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    viewModel.markRulesChanged()
                }.setNegativeButton(
                    R.string.common_cancel,
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    viewModel.restoreInitialSelection()
                }.setOnDismissListener { dialog: DialogInterface? ->
                    data.dismissAction.invoke()
                }.setCancelable(false).show()
        }
        // Apply calls saveChanges before dismissing. The dismiss listener clears the signal
        // whichever button was pressed, because LiveData hands its last value to new observers and
        // would otherwise show the dialog again, for example after a rotation.
        viewModel.getFinishSignal().observe(this) { finish: Boolean? ->
            if (finish == true) {
                AlertDialog.Builder(this).setTitle(
                    R.string.hos_apply_title,
                ).setMessage(R.string.hos_apply_description).setPositiveButton(
                    R.string.common_apply,
                ) { dialog: DialogInterface, which: Int ->
                    viewModel.saveChanges()
                    dialog.dismiss()
                }.setNegativeButton(
                    R.string.common_cancel,
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }.setOnDismissListener { dialog: DialogInterface? ->
                    viewModel.clearFinishSignal()
                }.setCancelable(
                    false,
                ).show()
            }
        }
        // The dismiss action is tied to dismissal rather than to a button, so it runs however the
        // error dialog is closed.
        viewModel.getErrorDialog().observe(this) { data: HOSRulesEditViewModel.ErrorDialogData? ->
            if (data == null) return@observe
            val dialog = ErrorDialogs.createErrorDialog(this, data.throwable)
            dialog.setOnDismissListener { dialog1: DialogInterface? ->
                data.dismissAction.invoke()
            }
            dialog.show()
        }
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which enables or disables
        // save from the new flag.
        viewModel.getHasChanges().observe(this) { hasChanges: Boolean ->
            this.hasChanges = hasChanges
            invalidateOptionsMenu()
        }
        viewModel.isDataLoaded().observe(
            this,
        ) { dataLoaded: Boolean? ->
            if (dataLoaded == true) {
                // The listeners are attached together at the end of this block, so when all three
                // are set the selection observers already exist; returning here keeps a repeated
                // true emission from registering them twice.
                if (cycleRulesView.onItemSelectedListener != null &&
                    cargoTypesView.onItemSelectedListener != null &&
                    restartRulesView.onItemSelectedListener != null
                ) return@observe
                // These selection observers are registered before any listener is attached, so the
                // spinners are positioned from view-model ids before user changes are forwarded.
                // Passing false turns off the selection animation.
                viewModel.getSelectedCargoTypeId().observe(this) { itemId: Long ->
                    cargoTypesView.setSelection(cargoTypesAdapter.getPositionById(itemId), false)
                }
                viewModel.getSelectedCycleRuleId().observe(this) { itemId: Long ->
                    cycleRulesView.setSelection(cycleRulesAdapter.getPositionById(itemId), false)
                }
                viewModel.getSelectedRestartRuleId().observe(this) { itemId: Long ->
                    restartRulesView.setSelection(
                        restartRulesAdapter.getPositionById(itemId),
                        false,
                    )
                }
                // The listeners are attached only after the lists and selections exist, so
                // setSelectedX is never called against an empty adapter.
                cycleRulesView.onItemSelectedListener = cycleRuleChangedListener
                cargoTypesView.onItemSelectedListener = cargoTypeChangedListener
                restartRulesView.onItemSelectedListener = restartRuleChangedListener
                invalidateOptionsMenu()
            }
        }
        // A false or null value both hide the progress and re-enable the spinners.
        viewModel.getProgress().observe(this) { visible: Boolean? ->
            if (visible == true) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        // OK calls super.onBackPressed directly, which skips this class's hasChanges check and
        // leaves the screen. Cancel clears the signal so the prompt is not shown again.
        viewModel.getCloseSignal().observe(this) { close: Boolean ->
            if (close) {
                AlertDialog.Builder(this).setMessage(
                    R.string.common_discard_changes_prompt,
                ).setPositiveButton(R.string.common_ok) { dialog: DialogInterface, which: Int ->
                    super.onBackPressed()
                }.setNegativeButton(R.string.common_cancel) { dialog: DialogInterface, which: Int ->
                    viewModel.clearCloseSignal()
                    dialog.dismiss()
                }.setCancelable(false).show()
            }
        }
        // The emitted value is ignored; any emission closes the screen.
        viewModel.getExitSignal().observe(this) {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.m_save, menu)
        val saveItem: MenuItem = menu.findItem(R.id.menu_save)
        // The save item's action view is a ProgressMenuView that is linked back to its item. It
        // becomes the handle that showProgress, hideProgress and onPrepareOptionsMenu use.
        saveProgress = saveItem.actionView as ProgressMenuView
        saveProgress!!.setMenuItem(saveItem)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // saveProgress is null until onCreateOptionsMenu has run, and in that case the enable
        // update is skipped.
        saveProgress?.isEnabled = hasChanges
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // Save does not save directly. It raises the finish signal, and its observer asks for
            // confirmation before calling saveChanges.
            viewModel.showFinishSignal()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With unsaved changes, going back raises the close signal so the discard prompt can ask
     * first; otherwise the default back behaviour runs at once.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            viewModel.showCloseSignal()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The spinners are disabled while progress shows, so the selection cannot change during the
     * operation the view model is tracking.
     */
    fun showProgress() {
        saveProgress?.showProgress()
        cycleRulesView.isEnabled = false
        cargoTypesView.isEnabled = false
        restartRulesView.isEnabled = false
    }

    fun hideProgress() {
        if (saveProgress != null) {
            saveProgress!!.hideProgress()
        }
        cycleRulesView.isEnabled = true
        cargoTypesView.isEnabled = true
        restartRulesView.isEnabled = true
    }

    private val cycleRuleChangedListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // The cycle listener passes the whole rule object, while the cargo and restart
                // listeners pass only the id from getId.
                viewModel.setSelectedCycleRule(
                    cycleRulesAdapter.getItemObject(position),
                )
                // The menu is refreshed after each pick. Save is still enabled from the hasChanges
                // copy, which updates only when the view model emits.
                invalidateOptionsMenu()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    private val cargoTypeChangedListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                viewModel.setSelectedCargoType(
                    cargoTypesAdapter.getItemObject(position).getId(),
                )
                invalidateOptionsMenu()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    private val restartRuleChangedListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                viewModel.setSelectedRestartRule(
                    restartRulesAdapter.getItemObject(position).getId(),
                )
                invalidateOptionsMenu()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    /**
     * A spinner adapter for any HOSRuleItem that uses the item's id for lookups such as
     * getPositionById and getDisplayName as the row text. It starts empty, and the observers fill
     * it through setItems.
     */
    private class HOSRulesAdapter<T : HOSRuleItem> @JvmOverloads constructor(
        context: Context,
        items: List<T> = ArrayList(),
    ) : SpinnerAdapter<T>(context, items) {
        override fun getItemId(item: T): Long {
            return item.id
        }

        override fun formatItem(item: T): String {
            return item.getDisplayName()
        }
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, HOSRulesEditActivity::class.java))
        }
    }
}
