package app.eld.model

import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import java.util.Date

/**
 * localId is fixed when the message is created on this device, so it names the message before the
 * server assigns remoteId. readState and sendState are mutable and move on independently as
 * delivery and reading progress.
 */
data class ChatMessage(
    val localId: String, // identifier of the message associated with this particular device
    var remoteId: String?, // identifier of the message on the server (if known)
    var chatId: Long, // in-house id of the chat
    val isToCustomer: Boolean,
    var date: Date,
    val text: String,
    var readState: ChatMessageReadState,
    var sendState: ChatMessageSendState
)
