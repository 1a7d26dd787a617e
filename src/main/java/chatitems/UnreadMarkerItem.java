package chatitems;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.galdanor.eld.ui.chat.adapter.item.NewMessagesView;

import app.eld.model.ChatMessage;
import app.ui.diff.DiffItem;

/**
 * The row above the first message the driver has not read.
 */
public final class UnreadMarkerItem {

    private UnreadMarkerItem() {
    }

    public static final class Item implements ChatItem {
        @Nullable
        @Override
        public ChatMessage getMessage() {
            return null;
        }

        @Override
        public boolean isSameItem(DiffItem other) {
            return other instanceof Item;
        }

        @Override
        public boolean isSameContent(DiffItem other) {
            return other instanceof Item;
        }
    }

    /**
     * Shows a NewMessagesView.
     */
    public static final class Module extends AdapterModule<RecyclerView.ViewHolder, Item> {
        public Module() {
            super(Item.class);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new NewMessagesView(parent.getContext())) {
            };
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder, Item item) {
        }
    }
}
