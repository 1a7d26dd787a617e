/*
 * Exception built only around a cause, whose text becomes its message.
 */
package com.galdanor.appcomponents.chat

public class ChatMappingException : Exception {
    public constructor(reason: Throwable) : super(reason)
}
