/*
 * Shows one defect row with a check box name, a detail section, a read-only severity field, a
 * require-correction switch, a remarks field and a photo strip. setItem binds a DefectItem and
 * writes user edits both into the item and to the DefectPhotoController set through
 * setModelEditor. Because rows are reused, every listener is detached or replaced before the row's
 * state is set from the new item. onViewRecycled removes the remarks watcher.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create.adapter

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import defectitem.DefectItem
import app.belrovan.defect.SeverityDictionaries
import color.FontUtils
import com.galdanor.appcomponents.ui.common.throttleClick
import com.galdanor.eld.R
import text.TextWatcherAdapter
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectPhotoController
import validation.PrintableCharsValidator

class DefectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Shown only while item.corrected is true.
     */
    private val defectDetailsView: ConstraintLayout
    private val severityView: TextInputLayout
    private val defectNameView: CheckBox
    private val defectRequireCorrectionView: SwitchCompat
    private val addDefectPhotoView: Button
    private val defectPhotosContainerView: LinearLayout
    private val remarksView: TextInputLayout
    /**
     * Kept so it can be removed on rebind or recycle; without that, typing would write into the
     * previously bound item as well.
     */
    private var remarksTextWatcher: TextWatcher? = null
    /**
     * Must be set before any listener fires. setItem can already reach it when the item's note has
     * leading or trailing spaces, because setText then triggers a save.
     */
    private lateinit var dataEditor: DefectPhotoController

    init {
        val view = inflate(getContext(), R.layout.item_defect, this)
        defectDetailsView = view.findViewById(R.id.defectDetailsView)
        severityView = view.findViewById(R.id.severityTextInputLayout)
        defectNameView = view.findViewById(R.id.defectNameView)
        defectRequireCorrectionView = view.findViewById(R.id.requireCorrectionView)
        addDefectPhotoView = view.findViewById(R.id.addPhotoView)
        defectPhotosContainerView = view.findViewById(R.id.photosContainer)
        remarksView = view.findViewById(R.id.remarksTextInputLayout)
    }

    private fun initPhotos(item: DefectItem) {
        // Publishes this defect's id through dataEditor.defectIds when the add-photo button is
        // clicked.
        addDefectPhotoView.throttleClick({ dataEditor.defectIds.value = item.id })
        updateDefectPhotosContainer(item)
    }

    /**
     * Rebuilds the strip from scratch on each bind and hides it when there are no photos. Names
     * are 1-based, so the third photo gets the mask formatted with 3.
     */
    private fun updateDefectPhotosContainer(item: DefectItem) {
        val photos: MutableList<DefectPhoto> = item.photos
        defectPhotosContainerView.visibility = if (photos.isEmpty()) GONE else View.VISIBLE
        defectPhotosContainerView.removeAllViews()
        var i = 0
        val length = photos.size
        while (i < length) {
            val photo = photos[i]
            val photoView = DefectPhotoView(defectPhotosContainerView.context)
            defectPhotosContainerView.addView(photoView)
            photoView.setPhoto(photo.uri)
            photoView.setPhotoName(photoView.context.getString(R.string.dvir_photo_name_mask, i + 1))
            // A val copy is needed because lambdas capture the var i itself; without it, every
            // callback would see the final value of i, which equals length.
            val photoIndex = i
            // Tapping the delete icon posts the photo to dataEditor.photos, and tapping the image
            // calls setPhotoCategory with this item and the photo's index.
            photoView.setCallbacks(
                Runnable { dataEditor.photos.value = photo },
                Runnable { dataEditor.setPhotoCategory(item, photoIndex) }
            )
            i++
        }
    }

    /**
     * The old watcher is removed first. The new watcher is attached before setText, so the initial
     * text also passes through validation.
     */
    private fun initRemarks(item: DefectItem) {
        if (remarksTextWatcher != null) {
            if (remarksView.editText != null) {
                remarksView.editText!!.removeTextChangedListener(remarksTextWatcher)
            }
        }
        remarksTextWatcher = object : TextWatcherAdapter() {
            private val validator = PrintableCharsValidator()
            override fun afterTextChanged(s: Editable) {
                // Validation only sets or clears the error message, and the trimmed text is stored
                // even when it is invalid.
                val remarks = s.toString().trim()
                val result = validator.validate(remarks)
                if (result != null) {
                    remarksView.error = result.invoke(remarksView.context)
                } else {
                    remarksView.error = null
                }
                // Skips the callback when nothing changed, as on the initial setText of an already
                // trimmed note.
                if (remarks == item.note) {
                    return
                }
                item.note = remarks
                dataEditor.setDefectComment(item.id, remarks)
            }
        }
        remarksView.editText?.addTextChangedListener(remarksTextWatcher)
        remarksView.editText?.setText(item.note)
    }

    private fun updateDefectNameTypeface(checked: Boolean) {
        defectNameView.typeface = FontUtils.getTypeface(
                defectDetailsView.context,
                if (checked) R.font.defect_name_checked_font else R.font.defect_name_unchecked_font
        )
    }

    /**
     * Detaches the remarks watcher so that edits made after the row is recycled do not reach the
     * old item.
     */
    fun onViewRecycled() {
        if (remarksTextWatcher != null) {
            if (remarksView.editText != null) {
                remarksView.editText!!.removeTextChangedListener(remarksTextWatcher)
            }
            remarksTextWatcher = null
        }
    }

    fun setItem(
        item: DefectItem,
        onDefectSeverityClickListener: (defectId: Long, severity: Long) -> Unit
    ) {
        // Remarks (Defect Note)
        initRemarks(item)

        // Defect Details (Severity, attach photo button)
        defectDetailsView.visibility = if (item.corrected) VISIBLE else GONE

        // Name
        defectNameView.text = item.name
        // The old listener is cleared first so that setting isChecked from the new item does not
        // fire the previous item's callback.
        defectNameView.setOnCheckedChangeListener(null)
        defectNameView.isChecked = item.corrected
        updateDefectNameTypeface(defectNameView.isChecked)
        // Toggling updates the item, the visibility of the details and the typeface, and reports
        // the new active state to dataEditor.
        defectNameView.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            item.corrected = checked
            defectDetailsView.visibility = if (item.corrected) VISIBLE else GONE
            dataEditor.setDefectActive(item.id, checked)
            updateDefectNameTypeface(checked)
        }

        // Severity
        if (severityView.editText != null) {
            val severityEditText = severityView.editText

            // Shows the localized label for the severity. TYPE_NULL and the disabled soft input
            // make the field read-only.
            severityEditText!!.setText(severityEditText.context.getString(SeverityDictionaries.getResourceId(item.severity)))
            severityEditText.inputType = InputType.TYPE_NULL
            severityEditText.setShowSoftInputOnFocus(false)

            // Focus acts as a tap: gaining focus reports the defect id and the severity's id, then
            // clearFocus lets the next tap focus the field again.
            severityEditText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {

                    onDefectSeverityClickListener(item.id, SeverityDictionaries.findIdBySeverity(item.severity))

                    severityEditText.clearFocus()
                }
            }
        }

        // Require Correction (isEnabled)
        defectRequireCorrectionView.setOnCheckedChangeListener(null)
        // The same detach-then-set order as the name check box keeps the bind from triggering
        // setDefectChecked.
        defectRequireCorrectionView.isChecked = item.enabled
        defectRequireCorrectionView.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            item.enabled = checked
            dataEditor.setDefectChecked(item.id, item.enabled)
        }

        // Photos
        initPhotos(item)
    }

    /**
     * Must be called before the row is bound or used; see dataEditor.
     */
    fun setModelEditor(dataEditor: DefectPhotoController) {
        this.dataEditor = dataEditor
    }
}
