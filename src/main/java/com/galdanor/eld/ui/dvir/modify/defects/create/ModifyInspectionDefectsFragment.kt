package com.galdanor.eld.ui.dvir.modify.defects.create

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DefectsSearchBinding
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionFragment
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import com.galdanor.eld.ui.dvir.photoviewer.PhotoViewerActivity
import defectitem.DefectItem
import defectlist.DefectCategoryDelegate
import defectlist.DefectCategoryItem
import defectlist.DefectDelegate
import dictionary.picker.DictionaryPickerSingleContract
import dictionary.picker.bindFragmentPicker
import items.ListItem

/**
 * The defects step of an inspection: every defect type by category, searchable, each with its
 * severity, remarks, require-correction switch and photos.
 */
class ModifyInspectionDefectsFragment : BaseModifyInspectionFragment<DefectCreateViewModelProvider>() {

    private val viewModel: DefectCreateViewModel by lazy { viewModelHolder.viewModel2 }
    private val adapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()
    private val photoSourceDialog = ClearableLiveData<Boolean>()

    private val severityPicker = registerForActivityResult(DictionaryPickerSingleContract(DictionaryItemPickerActivity::class.java)) { item ->
        item?.let { viewModel.photoController.selectDefect(it.id) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DefectsSearchBinding.inflate(inflater, container, false)
        val controller = viewModel.photoController

        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        object : DefectCategoryDelegate() {
            override fun onItemClicked(item: DefectCategoryItem) {
                viewModel.setCategorySelected(item.category, !item.isExpanded)
            }
        }.attachTo(adapter)
        DefectDelegate(controller) { defectId, _ ->
            // The chosen severity is applied to this defect.
            controller.removeDefect(defectId)
            viewModel.adapter.rebuildSections()
        }.attachTo(adapter)
        adapter.attachTo(binding.recyclerView)
        bindFragmentPicker(severityPicker, viewModel.adapter, R.string.dvir_defect_severity_title, ScreenStyle.LIGHT)

        viewModel.categories.observe(viewLifecycleOwner) { adapter.swap(it) }

        binding.searchView.doAfterTextChanged { viewModel.navigator.setText(it?.toString() ?: "") }
        binding.searchView.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) viewModel.setDefectDescription(view.text.toString())
            false
        }
        viewModel.defectNames.observe(viewLifecycleOwner) { names ->
            binding.searchView.setAdapter(ArrayAdapter(inflater.context, android.R.layout.simple_dropdown_item_1line, names))
        }

        controller.defectIds.observe(viewLifecycleOwner) { defectId ->
            if (defectId != null) {
                controller.defectIds.clear()
                viewModel.setDefectId(defectId)
                PhotoPicker.show(requireContext(), viewModel.messages, photoSourceDialog)
            }
        }
        viewModel.messages.pickerResults.observe(viewLifecycleOwner) { request ->
            request?.let { (intent, requestCode) -> startActivityForResult(intent, requestCode) }
        }
        controller.photos.observe(viewLifecycleOwner) { photo ->
            if (photo != null) {
                controller.photos.clear()
                findDefect(photo.defectTypeId)?.let { defect -> controller.setPhotos(defect.id, defect.photos - photo) }
            }
        }
        controller.photoSelection.observe(viewLifecycleOwner) { selection ->
            val defect = selection?.first ?: return@observe
            PhotoViewerActivity.launchForResult(this, defect.id, defect.photos, selection.second ?: 0)
        }
        viewModel.defectCounts.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                viewModel.defectCounts.clear()
                ConfirmDialog.Builder().setTitleId(message.first).setMessageId(message.second).build()
                    .show(childFragmentManager, TAG_PHOTO_ERROR)
            }
        }
        viewModel.saveEnabled.observe(viewLifecycleOwner) { binding.recyclerView.smoothScrollToPosition(0) }
        return binding.root
    }

    private fun findDefect(id: Long): DefectItem? =
        viewModel.categories.value?.firstOrNull { it is DefectItem && it.id == id } as DefectItem?

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PhotoViewerActivity.REQUEST_CODE_PHOTO_VIEWER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableArrayListExtra(PhotoViewerActivity.EXTRA_PHOTOS, DefectPhoto::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableArrayListExtra<DefectPhoto>(PhotoViewerActivity.EXTRA_PHOTOS)
                }
                viewModel.photoController.setPhotos(data.getLongExtra(PhotoViewerActivity.EXTRA_DEFECT_TYPE_ID, 0), photos ?: emptyList())
            }
        } else {
            viewModel.messages.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val TAG_PHOTO_ERROR = "TAG_PHOTO_ERROR"
    }
}
