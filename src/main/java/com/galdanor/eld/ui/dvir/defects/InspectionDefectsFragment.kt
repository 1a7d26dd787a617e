package com.galdanor.eld.ui.dvir.defects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belrovan.defect.DvirDefect2
import app.belrovan.defect.SeverityDictionaries
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseFragment
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import com.galdanor.eld.ui.dvir.modify.defects.create.adapter.DefectPhotoView
import defects.InspectionDefects

/**
 * Read-only list of the defects of an inspection, each with its severity, remarks and photos; a
 * photo opens the photo viewer.
 */
abstract class InspectionDefectsFragment : BaseFragment() {

    abstract fun getViewModel(): InspectionDefects

    abstract fun openPhotoViewer(inspectionId: Long, photos: List<DefectPhoto>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dvir_inspection_defects, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val emptyView = view.findViewById<View>(R.id.emptyView)
        val adapter = DefectsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        getViewModel().defects.observe(viewLifecycleOwner) { defects ->
            emptyView.visibility = if (defects.isEmpty()) View.VISIBLE else View.GONE
            adapter.setDefects(defects)
        }
    }

    private inner class DefectsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var defects: List<DvirDefect2> = emptyList()

        fun setDefects(items: List<DvirDefect2>) {
            defects = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = defects.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dvir_view_defect, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val defect = defects[position]
            val view = holder.itemView
            val context = view.context
            view.findViewById<TextView>(R.id.defectNameView).text = defect.name
            view.findViewById<TextView>(R.id.severityView).text = context.getString(
                R.string.dvir_defect_severity_format, context.getString(SeverityDictionaries.getResourceId(defect.severity))
            )
            val remarksView = view.findViewById<TextView>(R.id.remarksView)
            remarksView.text = defect.note
            remarksView.visibility = if (defect.note.isNullOrEmpty()) View.GONE else View.VISIBLE
            val photosContainer = view.findViewById<LinearLayout>(R.id.photosContainer)
            photosContainer.removeAllViews()
            defect.photos.forEachIndexed { index, photo ->
                val photoView = DefectPhotoView(context)
                photosContainer.addView(photoView)
                photoView.setPhoto(photo.uri)
                photoView.setPhotoName(context.getString(R.string.dvir_photo_name_mask, index + 1))
                photoView.findViewById<View>(R.id.deletePhotoView).visibility = View.GONE
                photoView.setCallbacks({}, { openPhotoViewer(defect.id, defect.photos) })
            }
        }
    }
}
