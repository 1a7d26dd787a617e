package com.galdanor.eld.ui.dvir.view.info.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout

/**
 * One note of an inspection: its author, time and text.
 */
class InspectionNoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView
    private val timeView: TextView
    private val noteView: TextView

    init {
        View.inflate(context, R.layout.view_dvir_inspection_note, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        nameView = findViewById(R.id.nameView)
        timeView = findViewById(R.id.timeView)
        noteView = findViewById(R.id.noteView)
    }

    fun setNote(name: String, time: String, note: String) {
        nameView.text = name
        timeView.text = time
        noteView.text = note
    }
}
