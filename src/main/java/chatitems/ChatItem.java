package chatitems;

import androidx.annotation.Nullable;

import app.eld.model.ChatMessage;
import app.ui.diff.DiffItem;
import items.ListItem;

/**
 * A row of the chat: a message, the unread marker or the header shown while older messages load.
 */
public interface ChatItem extends ListItem, DiffItem {

    /**
     * The message this row shows, or null for rows that show none.
     */
    @Nullable
    ChatMessage getMessage();
}
