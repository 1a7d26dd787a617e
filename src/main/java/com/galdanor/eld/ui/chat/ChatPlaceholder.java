/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.galdanor.eld.ui.chat;

public final class ChatPlaceholder {
}
