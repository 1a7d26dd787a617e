/*
 * Header row for a group of defects: it inflates its layout into itself and, on setItem, shows the
 * category's localized name and sets the arrow's activated state from whether the group is
 * expanded.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import defectlist.DefectCategoryItem
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory

class DefectCategoryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val categoryNameView: TextView
    private val arrowView: ImageView

    init {
        val view = inflate(context, R.layout.view_dvir_defect_category, this)
        categoryNameView = view.findViewById(R.id.categoryNameView)
        arrowView = view.findViewById(R.id.arrowView)
    }

    /**
     * The when has no else branch, so adding a DvirDefectCategory constant requires a matching
     * string resource here before this compiles.
     */
    fun setItem(item: DefectCategoryItem) {
        categoryNameView.setText(
                when (item.category) {
                    DvirDefectCategory.VEHICLE -> R.string.dvir_defect_category_vehicle
                    DvirDefectCategory.TRAILER -> R.string.dvir_defect_category_trailer
                }
        )
        // The arrow's activated state follows item.isExpanded on every bind.
        arrowView.isActivated = item.isExpanded
    }
}
