package com.galdanor.eld.ui.chat

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.eld.model.ChatMessage
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.Chat
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The chat screen over the local store. The chat hub is not rebuilt here, so what is checked is
 * what runs without it: the chat and its messages shown from the store, and a message written on
 * the screen stored as sending.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    private lateinit var server: BackendServer
    private lateinit var driver: DriverInCompanyWithInfo
    private val components get() = AppComponents.getInstance()

    @Before
    fun signInWithAChat() {
        server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        server.addDriver(EMAIL, PASSWORD, "Acme Freight")
        val credentials = PasswordCredentials(EMAIL, PASSWORD)
        runBlocking {
            val data = components.eldServer.authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            driver = components.database.driverDao().findDriver(data.info.id)!!
            components.eldState.setCompany(components.database.driverDao().findLatest(driver.companyId!!)!!)
            components.database.getChatDao().saveChat(
                Chat(CHAT_ID, driver.infoId, driver.companyId!!, fleetManagerName = "Dispatch", fleetManagerEmail = "dispatch@example.com")
            )
        }
        components.driverManager.login(driver)
        components.database.getChatDao().insertOne(
            ChatMessage("m1", "r1", CHAT_ID, true, Date(), "Load at dock 4", ChatMessageReadState.REMOTE_READ, ChatMessageSendState.SENT)
        ).blockingAwait()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun chatShowsTheStoredMessagesAndQueuesANewOne() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
        waitUntil { viewModel.messages.value?.items.orEmpty().any { it.message?.text == "Load at dock 4" } }

        activity.findViewById<EditText>(R.id.chat_input).setText("  On my way  ")
        activity.findViewById<Button>(R.id.chat_send).performClick()

        waitUntil {
            components.database.getChatDao().listByParent(CHAT_ID).blockingFirst()
                .any { it.text == "On my way" && !it.isToCustomer && it.sendState == ChatMessageSendState.SENDING }
        }
        assertTrue(viewModel.messages.value!!.items.any { it.message?.text == "On my way" })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(20)
        }
    }

    companion object {
        private const val EMAIL = "chat.driver@example.com"
        private const val PASSWORD = "secret-1"
        private const val CHAT_ID = 77L
    }
}
