package com.galdanor.eld.state.systemnotifications

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RawRes
import androidx.core.app.NotificationCompat
import logging.Logger
import android.app.NotificationChannel as SystemChannel
import android.app.NotificationManager as SystemNotificationService

/**
 * Builds the app's system notifications on its channels, registering the channels with the
 * system first, and plays a channel's sound on its own.
 */
class NotificationBuilderFactory(private val context: Context) {

    /** Looked up on first use: a service builds its factory before it has a base context. */
    private val service by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as SystemNotificationService }

    /**
     * Registers every channel of the app; registering one again only updates its name.
     */
    fun createChannels() {
        NotificationChannel.values().forEach { createChannel(it) }
    }

    private fun createChannel(channel: NotificationChannel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val systemChannel = SystemChannel(
            channel.id,
            channel.getChannelName(context),
            if (channel.notificationSound != 0) SystemNotificationService.IMPORTANCE_HIGH else SystemNotificationService.IMPORTANCE_DEFAULT
        )
        systemChannel.description = channel.getDescription(context)
        systemChannel.setShowBadge(channel.isShowBadge)
        if (channel.notificationSound != 0) {
            systemChannel.setSound(
                soundUri(channel.notificationSound),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
        }
        service.createNotificationChannel(systemChannel)
    }

    fun create(channel: NotificationChannel): NotificationCompat.Builder {
        createChannel(channel)
        return NotificationCompat.Builder(context, channel.id)
    }

    fun createBuilder(channel: NotificationChannel): NotificationCompat.Builder = create(channel)

    /**
     * Plays the sound resource once, as a notification would.
     */
    fun show(@RawRes sound: Int) {
        if (sound == 0) return
        try {
            RingtoneManager.getRingtone(context, soundUri(sound))?.play()
        } catch (e: Exception) {
            Logger.warning("NotificationBuilderFactory", e)
        }
    }

    private fun soundUri(@RawRes sound: Int): Uri =
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + sound)
}
