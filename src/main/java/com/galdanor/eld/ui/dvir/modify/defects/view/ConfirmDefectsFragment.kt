/*
 * Shows the defects step of adding an inspection: it reuses InspectionDefectsFragment, takes its
 * defect list from the activity-scoped AddInspectionViewModel and opens tapped photos in
 * PhotoViewerActivity.
 */
package com.galdanor.eld.ui.dvir.modify.defects.view

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.dvir.defects.InspectionDefectsFragment
import com.galdanor.eld.ui.dvir.modify.AddInspectionActivity
import com.galdanor.eld.ui.dvir.modify.AddInspectionViewModel
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import com.galdanor.eld.ui.dvir.photoviewer.PhotoViewerActivity
import defects.InspectionDefects

class ConfirmDefectsFragment : InspectionDefectsFragment() {
    /**
     * The renamed JVM getter avoids a clash with the getViewModel() override below, and the cast
     * throws if the fragment is not hosted by AddInspectionActivity.
     */
    @get:JvmName("getDefectsViewModel")
    private val viewModel: InspectionDefects by lazy {
        ViewModelProvider(activity as AddInspectionActivity).get(AddInspectionViewModel::class.java)
            .inspectionDefects
    }

    override fun getViewModel(): InspectionDefects = viewModel

    override fun openPhotoViewer(
        inspectionId: Long,
        photos: List<DefectPhoto>
    ) {
        context?.let {
            PhotoViewerActivity.launch(it, inspectionId, photos)
        }
    }
}
