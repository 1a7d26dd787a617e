package com.galdanor.eld.ui.dvir.view.info

/**
 * What the info tab shows: whether the inspection may be edited, its labelled values and its
 * notes, newest first.
 */
class InspectionInfoState(
    val isEditable: Boolean,
    val infoItems: List<InfoItem>,
    val noteItems: List<NoteItem>
)
