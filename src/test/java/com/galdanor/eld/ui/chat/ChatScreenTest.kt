package com.galdanor.eld.ui.chat

import com.galdanor.eld.StartApp
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/**
 * Job 55: the chat with the dispatcher through the chat hub's replacement, whose address the
 * backend hands out (C2). The chat the dispatcher opened shows his message, one written on the
 * screen reaches the hub and shows as sent, and a new one from the dispatcher arrives in the chat and
 * is marked read.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    @Test
    fun chatWithTheDispatcher() {
        val server = BackendServer.start()
        try {
            // A new account has no last name: the chat still opens (the avatar takes the first name's initial).
            server.addDriver("ada.north@example.org", "Harbor-19", "North Freight")
            val driver = DemoDriver.signInAs(server, PasswordCredentials("ada.north@example.org", "Harbor-19"))
            val hub = server.chatHub()
            val chatId = hub.openChat(driver.infoId, driver.companyId!!)
            hub.post(chatId, "Load at dock 4")
            StartApp.host()

            val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
            val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
            fun shown() = viewModel.messages.value?.items.orEmpty().mapNotNull { it.message }
            fun onHub(text: String) = server.rows("chatMessages").filter { it["body"].asString == text }
            DemoDriver.waitFor { shown().any { it.text == "Load at dock 4" } }

            activity.findViewById<EditText>(R.id.chat_input).setText("  On my way  ")
            activity.findViewById<Button>(R.id.chat_send).performClick()
            DemoDriver.waitFor { onHub("On my way").any { !it["toCustomer"].asBoolean && it["chatId"].asLong == chatId } }
            DemoDriver.waitFor { shown().any { it.text == "On my way" && it.sendState == ChatMessageSendState.SENT } }

            hub.post(chatId, "Gate code 1234")
            DemoDriver.waitFor { shown().any { it.text == "Gate code 1234" && it.isToCustomer } }
            // Shown on the screen, it is marked read on the hub.
            DemoDriver.waitFor { onHub("Gate code 1234").all { it["isRead"].asBoolean } }
        } finally {
            server.stop()
        }
    }
}
