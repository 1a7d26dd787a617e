package com.galdanor.eld.ui.dvir.view.defects

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.dvir.defects.InspectionDefectsFragment
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import com.galdanor.eld.ui.dvir.photoviewer.PhotoViewerActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewModel
import defects.InspectionDefects

/**
 * Defects tab of a stored inspection; the model is the one of the hosting InspectionViewActivity.
 */
class ViewDefectsFragment : InspectionDefectsFragment() {

    override fun getViewModel(): InspectionDefects =
        ViewModelProvider(activity as InspectionViewActivity)[InspectionViewModel::class.java].defectsTab

    override fun openPhotoViewer(inspectionId: Long, photos: List<DefectPhoto>) {
        context?.let { PhotoViewerActivity.launch(it, inspectionId, photos) }
    }
}
