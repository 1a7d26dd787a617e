/*
 * IllegalStateException subtype that takes only a message, no cause.
 */
package com.galdanor.appcomponents.chat

public class ChatNotInitializedException : IllegalStateException {
    public constructor(message: String) : super(message)
}
