/*
 * Defines the duty status editor's validation errors, each carrying a function that resolves its
 * localized message from a Context.
 */
package com.galdanor.eld.ui.log.events.editor.validation

import android.content.Context
import com.galdanor.eld.R

class DutyStatusEditorValidation {

    enum class Error(val producer: (Context) -> String) {
        DRIVING_TIME_AFFECTED({ it.getString(R.string.edl_info_editor_error_driving_time) }),
        DUTY_STATUS_EMPTY({ it.getString(R.string.edl_info_editor_error_status) });
    }
}
