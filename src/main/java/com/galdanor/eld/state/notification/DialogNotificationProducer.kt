/*
 * Supplies the base producer a factory that wraps the dialog builder in a new DialogNotification.
 */
package com.galdanor.eld.state.notification

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * createDialog is not called here; the lambda only captures it for later notifications.
 */
class DialogNotificationProducer(createDialog: (Context) -> AlertDialog) :
    NotificationProducer(
        { DialogNotification(createDialog) },
        false,
    )
