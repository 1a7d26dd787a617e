package com.galdanor.eld.ui.dvir.view.info

import android.content.Context

/**
 * One labelled value of the info tab; the value is built from a Context when it is shown.
 */
class InfoItem(val label: Int, val value: (Context) -> String?)
