package menurows;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin;
import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.TypedViewHolder;
import com.galdanor.eld.ui.menu.MenuItem;

import items.ListItem;

/**
 * Shows the rows of the side menu, each an icon and a title; the subclass handles the taps.
 */
public abstract class MenuAdapterBinder extends AdapterModule<TypedViewHolder<TextView>, MenuAdapterBinder.MenuItemRow>
        implements ItemClickPlugin<MenuAdapterBinder.MenuItemRow> {

    public void bindTo(ModularAdapter<?, ?> adapter) {
        attachTo(adapter);
    }

    @Override
    public TypedViewHolder<TextView> createViewHolder(ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_item, parent, false);
        return new TypedViewHolder<>(view);
    }

    @Override
    public void bind(TypedViewHolder<TextView> viewHolder, MenuItemRow row) {
        TextView view = viewHolder.getItemView();
        view.setText(row.getItem().getTitleId());
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(row.getItem().getIconId(), 0, 0, 0);
        view.setSelected(row.isSelected());
        view.setActivated(row.isActive());
        view.setEnabled(!row.isDisabled());
    }

    /**
     * One row of the menu: selected while its screen is shown, disabled while its feature is not
     * active.
     */
    public static class MenuItemRow implements ListItem {
        private final MenuItem item;
        private boolean selected;
        private boolean active = true;

        public MenuItemRow(MenuItem item) {
            this.item = item;
        }

        public MenuItem getItem() {
            return item;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isDisabled() {
            return !active;
        }

        public boolean isClickable() {
            return true;
        }
    }
}
