/*
 * Reacts to the USB permission result broadcast. When permission was granted, it starts the USB
 * communication service with a notification title and tells the auto-agent controller that an
 * accessory is attached. Broadcasts without extras, or with permission denied, are only logged.
 */
package com.galdanor.eld.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import com.galdanor.eld.R
import com.galdanor.usb_transport.service.UsbCommunicationService
import logging.Logger

class UsbPermissionsBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "UsbPermissionsBroadcastReceiver"

        private fun createController(): AutoAgentController {
            return AppComponents.getInstance().autoAgentController
        }
    }

    /**
     * Fetched from the app component singleton only on the first granted broadcast.
     */
    private val controller by lazy { createController() }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.info(TAG, "onReceive $intent")
        val extras = intent.extras ?: return

        val permissionGranted = extras.getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED, false)
        if (!permissionGranted) return

        Logger.info(TAG, "USB permission was granted")

        val pushTitle = context.getString(R.string.text_enabled_usb_permissions_push_title)
        UsbCommunicationService.start(context, "Gain permissions", pushTitle)

        controller.onAccessoryAttached()
    }
}
