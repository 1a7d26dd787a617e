package com.galdanor.eld.ui.utils

import android.content.Context
import app.eld.model.DriverInfo
import com.galdanor.eld.R

/**
 * The driver's first and last name for a DVIR signature or note; a dash when no name is known.
 */
fun formatReviewerName(context: Context, info: DriverInfo?): String =
    listOfNotNull(info?.firstName, info?.lastName).filter { it.isNotBlank() }.joinToString(" ")
        .ifEmpty { context.getString(R.string.dvir_driver_name_unknown) }
