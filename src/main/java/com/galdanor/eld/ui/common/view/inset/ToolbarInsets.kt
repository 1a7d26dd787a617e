package com.galdanor.eld.ui.common.view.inset

import android.app.Activity
import android.view.View

/** The toolbar takes the top inset and the screen's root the side and bottom insets. */
fun applyToolbarInsets(activity: Activity, toolbar: View, root: View) = InsetHelper.applyInsets(activity, toolbar, root)
