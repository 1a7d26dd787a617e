package divider;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter;
import com.cuttingedge.adapter2recycler.Modules.AdapterModule;
import com.galdanor.eld.R;

/**
 * Shows MenuDividerItems with the given divider layout.
 */
public class MenuLayoutBinder extends AdapterModule<MenuLayoutBinder.DividerViewHolder, MenuDividerItem> {
    private final int layoutRes;

    public MenuLayoutBinder() {
        this(R.layout.view_menu_divider);
    }

    public MenuLayoutBinder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void bindTo(ModularAdapter<?, ?> adapter) {
        attachTo(adapter);
    }

    @Override
    public DividerViewHolder createViewHolder(ViewGroup parent) {
        return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void bind(DividerViewHolder viewHolder, MenuDividerItem item) {
        Resources resources = viewHolder.itemView.getResources();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        params.topMargin = dimension(resources, item.getSpaceTopRes());
        params.setMarginStart(dimension(resources, item.getLineStartRes()));
        params.setMarginEnd(dimension(resources, item.getLineEndRes()));
        viewHolder.itemView.setLayoutParams(params);
    }

    /**
     * The size of a dimension resource in pixels; 0 for no resource or one this app lacks.
     */
    private static int dimension(Resources resources, int res) {
        if (res == 0) {
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(res);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
