/*
 * Value-equal pair of a Long chat id and a String message id.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep

@Keep
public data class ChatIdMessageId(val chatId: Long, val messageId: String)
