package emptystate

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder

/**
 * Draws an EmptyStateItem as a centred text with its icon on top.
 */
class EmptyStateModule : AdapterModule<TypedViewHolder<TextView>, EmptyStateItem>() {
    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<TextView> {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<TextView>, item: EmptyStateItem) {
        val view = viewHolder.getItemView()
        view.setText(item.textRes)
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
        view.setPadding(item.paddingHorizontal, item.paddingTop, item.paddingHorizontal, item.paddingBottom)
    }
}
