package services

import android.content.Context
import com.galdanor.eld.state.systemnotifications.NotificationBuilderFactory

/**
 * Prepares the system services the app posts to: its notification channels are registered
 * before anything is posted.
 */
class ServiceLocator private constructor() {

    fun init(context: Context) {
        NotificationBuilderFactory(context).createChannels()
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(): ServiceLocator = instance
    }
}
