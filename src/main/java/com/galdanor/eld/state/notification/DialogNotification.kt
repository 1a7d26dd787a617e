/*
 * Builds and shows a fresh dialog on each perform until one is dismissed, because dismissal calls
 * markDismissed.
 */
package com.galdanor.eld.state.notification

import android.content.Context
import androidx.appcompat.app.AlertDialog

class DialogNotification(
    private val createDialog: ((context: Context) -> AlertDialog)
) : BaseNotification(false) {
    override fun show(context: Context) {
        val dialog = createDialog.invoke(context)
        dialog.setOnDismissListener { markDismissed() }
        dialog.show()
    }
}
