/*
 * Shows the driver's fuel receipts in a refreshable list and sends the user on to view, edit,
 * delete or add a receipt. FuelReceiptsViewModel supplies the list, sync, delete, loading and
 * error state. AddDocumentViewModel runs the media capture flow, and its result opens
 * AddFuelReceiptActivity. All wiring happens in onCreate by observing LiveData from both view
 * models, so the screen reacts to their state. Activity results are forwarded to the media
 * provider, which completes the requests it raised through activityRequests.
 */
package com.galdanor.eld.ui.ifta.fuelreceiptslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.documents.AddDocumentViewModel
import com.galdanor.eld.ui.ifta.editfuelreceipt.add.AddFuelReceiptActivity
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptActivity
import com.galdanor.eld.ui.ifta.view.ViewFuelReceiptActivity
import app.binding.RefreshableListBinding
import dialogs.ErrorDialogs
import viewmodel.ViewModelFactory

class FuelReceiptsActivity : BaseMenuActivity() {
    /**
     * Built with a saved-state factory so the view model receives the application and this
     * activity as its saved-state owner.
     */
    private val addDocumentViewModel: AddDocumentViewModel by lazy {
        ViewModelProvider(
            this,
            SavedStateViewModelFactory(
                application, this
            )
        )
            .get(AddDocumentViewModel::class.java)
    }
    private val fuelReceiptsViewModel: FuelReceiptsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { FuelReceiptsViewModel() }
        ).get(FuelReceiptsViewModel::class.java)
    }

    private var receiptId: Long = -1L

    override fun getRelatedMenuItem(): com.galdanor.eld.ui.menu.MenuItem
        = com.galdanor.eld.ui.menu.MenuItem.FUEL

    /**
     * Both view models report loading separately and this runs on every change of either one. The
     * dialog stays up while either flag is true and is hidden only when both are false, e.g.
     * receipts false and document true keeps it shown.
     */
    private fun updateProgressState() {
        if (fuelReceiptsViewModel.loading.value == true
            || addDocumentViewModel.loading.value == true) {
            ProgressDialog.show(supportFragmentManager)
        } else {
            ProgressDialog.hide(supportFragmentManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results of activities launched from mediaProvider.activityRequests so the media
        // flow can finish and emit mediaResult or mediaResultError.
        addDocumentViewModel.mediaProvider.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = RefreshableListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.emptyText)
        setTitle(2132018055)

        // A row click opens the read-only viewer. In the row's menu, view goes through
        // requestEdit, which feeds the delete confirmation bound below, while edit opens the
        // editor directly.
        val adapter = FuelReceiptsAdapter(
            ::getMenuInflater,
            { id, _ ->
                receiptId = id
                ViewFuelReceiptActivity.startMe(this, id)
            }
        ) { item, id, _ ->
            when (item.itemId) {
                R.id.view -> fuelReceiptsViewModel.requestEdit(id)
                R.id.edit -> EditFuelReceiptActivity.startMe(this, id)
            }
            false
        }
        binding.listItem.adapter = adapter
        // Null emissions are ignored. Otherwise the adapter is refilled and the view cross-fades
        // between the empty text and the list, depending on whether any receipts remain.
        fuelReceiptsViewModel.getReceipts().observe(this) { items ->
            if (items != null) {
                adapter.setItems(items)
                if (items.isNotEmpty()) {
                    AnimationUtils.crossFade(binding.emptyText, binding.listItem)
                } else {
                    AnimationUtils.crossFade(binding.listItem, binding.emptyText)
                }
            }
        }
        // A manual pull syncs with progress, so the spinner follows getSavingState and sync errors
        // reach the error dialog.
        binding.refreshView.setOnRefreshListener { fuelReceiptsViewModel.syncFromServer(true) }
        // The view model raises this when no driver or company is known or the local query fails,
        // and the screen then closes instead of staying empty.
        fuelReceiptsViewModel.getLoadFailedState().observe(this) {
            if (it) {
                finish()
            }
        }
        fuelReceiptsViewModel.getSavingState().observe(this) {
            binding.refreshView.setRefreshing(it)
        }

        // Confirming this dialog deletes the receipt whose id requestEdit stored.
        fuelReceiptsViewModel.getReceiptToEdit().bindDialog(
            this,
            negativeRes = 2132017355,
            positiveRes = 2132017368,
            messageRes = 2132017558,
            titleRes = 2132017559,
            positiveBind = { fuelReceiptsViewModel.deleteReceipt(it.id) }
        )

        fuelReceiptsViewModel.loading.observe(this) {
            updateProgressState()
        }
        addDocumentViewModel.loading.observe(this) {
            updateProgressState()
        }

        // A non-null error shows one non-cancelable dialog under TAG_ERROR_DIALOG. Its button
        // clears the error, and the null that follows removes the dialog by the same tag.
        fuelReceiptsViewModel.error.observe(this) {
            if (it != null) {
                ErrorDialogs.createErrorDialog(this, it).apply {
                    setPositiveButtonListener { _, _ ->
                        fuelReceiptsViewModel.clearError()
                    }
                    setCancelable(false)
                    show(supportFragmentManager, TAG_ERROR_DIALOG, true)
                }
            } else {
                FragmentUtils.removeFragment(supportFragmentManager, TAG_ERROR_DIALOG)
            }
        }

        // The provider asks for activities as (intent, request code) pairs, and their results
        // return through onActivityResult.
        addDocumentViewModel.mediaProvider.activityRequests.observe(this) {
            startActivityForResult(it.first, it.second)
        }

        // A picked or captured document continues as a new fuel receipt carrying the media and its
        // type.
        addDocumentViewModel.mediaResult.observe(this) {
            AddFuelReceiptActivity.startMe(this, it.media, it.mediaType)
        }

        // Each error pair holds string resource ids: the first is the title and the second is the
        // message.
        addDocumentViewModel.mediaResultError.bindDialog(
            this,
            titleBind = { getString(it.first) },
            messageBind = { getString(it.second) },
            positiveRes = 2132017431,
            cancelable = false
        )

        addDocumentViewModel.photoPickerRequests.observe(this) { state ->
            if (state != null) {
                // The picker gets the provider's handler together with the request LiveData
                // itself.
                PhotoPicker.show(this, addDocumentViewModel.mediaProvider.pickerHandler, addDocumentViewModel.photoPickerRequests)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(2131689472, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add) {
            // Add starts the document media flow rather than the add screen.
            // AddFuelReceiptActivity opens only once mediaResult emits.
            addDocumentViewModel.addDocument(this, AddDocumentViewModel.Action.IFTA_RECEIPT)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, FuelReceiptsActivity::class.java))
        }
    }
}
