package com.galdanor.eld.ui.chat;

/**
 * What the chat screen shows: a progress, an error, the empty chat or the messages.
 */
enum ChatViewState {
    LOADING,
    ERROR,
    EMPTY_PLACEHOLDER,
    NORMAL
}
