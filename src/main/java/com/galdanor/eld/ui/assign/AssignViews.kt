package com.galdanor.eld.ui.assign

import app.binding.EventEditFormBinding

// The assign screen's rows in the event edit form: the toolbar, the line naming the driver, the
// event, the driver picker, the duty status labels and the comment.

internal val EventEditFormBinding.assignToolbar get() = toolbar
internal val EventEditFormBinding.assignDesc get() = labelView
internal val EventEditFormBinding.assignEvent get() = eventItem
internal val EventEditFormBinding.selectAssigneeLabel get() = timeView
internal val EventEditFormBinding.selectAssignee get() = inputLayout
internal val EventEditFormBinding.chooseStatusLabel get() = dateView
internal val EventEditFormBinding.commentLabel get() = noteCountView
internal val EventEditFormBinding.assignComment get() = notesLayout
