package com.galdanor.eld.state.notification.detector

import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.notification.Notification
import database.AppDatabase
import io.reactivex.Observable
import time.Clock

/**
 * Tells the selected driver about chat messages from the fleet not read yet.
 */
class ChatNotificationDetector(
    private val dataStorage: AppDatabase,
    private val driverManager: DriverManager
) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> =
        driverManager.observeDriverState().switchMap { state ->
            val driver = state.driver
            val companyId = driver?.companyId
            if (driver == null || companyId == null) {
                Observable.just(emptyList())
            } else {
                dataStorage.getChatDao().observeChatColumns(driver.infoId, companyId)
                    .switchMap { chat: OptionalValue<com.galdanor.eld.repository.entity.Chat> ->
                        if (!chat.isPresent) Observable.just(0) else dataStorage.getChatDao().countUnread(chat.get().id)
                    }
                    .map { unread ->
                        if (unread == 0) emptyList()
                        else listOf(Notification.Builder().setTitleResId(R.string.p6_chat_unread_title)
                            .setMessageSource { context -> context.resources.getQuantityString(R.plurals.p6_chat_unread_message, unread, unread) }
                            .setTimestamp(Clock.now()).build())
                    }
            }
        }
}
