package chatitems;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Modules.AdapterModule;

import app.eld.model.ChatMessage;
import app.ui.diff.DiffItem;

/**
 * The row above the messages while older messages load.
 */
public final class HeaderItem {

    private HeaderItem() {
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
     * Shows a progress bar.
     */
    public static final class Module extends AdapterModule<RecyclerView.ViewHolder, Item> {
        public Module() {
            super(Item.class);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(progressBar) {
            };
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder, Item item) {
        }
    }
}
