package chatitems;

import androidx.annotation.NonNull;

import app.eld.model.ChatMessage;

/**
 * Told when the driver taps a message.
 */
public interface MessageListener {
    void onMessageClicked(@NonNull ChatMessage message);
}
