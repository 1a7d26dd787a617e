package chatitems;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.galdanor.eld.ui.chat.adapter.MessageTimeUtils;
import com.galdanor.eld.ui.chat.adapter.item.MessageItemView;

import app.eld.model.ChatMessage;
import io.reactivex.Completable;

/**
 * A message the dispatcher wrote to the driver.
 */
public final class PeerMessage {

    private PeerMessage() {
    }

    public static final class Item extends MessageItems.Base {
        public Item(@NonNull ChatMessage message, @Nullable String initials, @Nullable String title,
                    @Nullable Completable reloader) {
            super(message, initials, title, reloader);
        }
    }

    /**
     * Shows the message in a MessageItemView; a tap on it is passed to the listener.
     */
    public static final class Module extends AdapterModule<RecyclerView.ViewHolder, Item> {
        @NonNull private final MessageTimeUtils.MessageTimeFormatter timeFormatter;
        @NonNull private final MessageListener listener;

        public Module(@NonNull MessageTimeUtils.MessageTimeFormatter timeFormatter, @NonNull MessageListener listener) {
            super(Item.class);
            this.timeFormatter = timeFormatter;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            MessageItemView view = MessageItemView.build(parent.getContext(), MessageItemView.INCOMING);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder, Item item) {
            MessageItemView view = (MessageItemView) viewHolder.itemView;
            view.setMessage(item.getMessage());
            view.setMessageTime(item.getMessage(), timeFormatter);
            view.setPhoto(item.getTitle(), item.getInitials(), item.getReloader());
            view.setOnClickListener(v -> listener.onMessageClicked(item.getMessage()));
        }
    }
}
