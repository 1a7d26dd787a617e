package events;

/**
 * An alert about a chat, such as a message that arrived in it.
 */
public interface ChatAlert {
    long getChatId();
}
