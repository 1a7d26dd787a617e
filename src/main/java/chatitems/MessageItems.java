package chatitems;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.eld.model.ChatMessage;
import app.ui.diff.DiffItem;
import io.reactivex.Completable;

/**
 * What the message rows of both sides of the chat share.
 */
public final class MessageItems {

    private MessageItems() {
    }

    /**
     * A message with the initials and title of the one who wrote it and the call that reloads
     * their photo.
     */
    public abstract static class Base implements ChatItem {
        @NonNull private final ChatMessage message;
        @Nullable private final String initials;
        @Nullable private final String title;
        @Nullable private final Completable reloader;

        protected Base(@NonNull ChatMessage message, @Nullable String initials, @Nullable String title,
                       @Nullable Completable reloader) {
            this.message = message;
            this.initials = initials;
            this.title = title;
            this.reloader = reloader;
        }

        @NonNull
        @Override
        public ChatMessage getMessage() {
            return message;
        }

        @Nullable
        public String getInitials() {
            return initials;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public Completable getReloader() {
            return reloader;
        }

        @Override
        public boolean isSameItem(DiffItem other) {
            return other instanceof Base && other.getClass() == getClass()
                    && message.getLocalId().equals(((Base) other).message.getLocalId());
        }

        @Override
        public boolean isSameContent(DiffItem other) {
            return isSameItem(other) && message.equals(((Base) other).message)
                    && Objects.equals(initials, ((Base) other).initials) && Objects.equals(title, ((Base) other).title);
        }
    }
}
