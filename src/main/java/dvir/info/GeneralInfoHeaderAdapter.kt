/*
 * Adapter module that creates a GeneralInfoHeaderView for each header row and sets that view's
 * textView from the item's textId.
 */
package dvir.info

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.view.info.item.GeneralInfoHeaderView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class GeneralInfoHeaderAdapter : AdapterModule<
  TypedViewHolder<GeneralInfoHeaderView>,
  GeneralInfoHeaderItem
>() {
  override fun bind(
    viewHolder: TypedViewHolder<GeneralInfoHeaderView>,
    item: GeneralInfoHeaderItem
  ) {
    // Rebinding overwrites only the text, so nothing else on the view is set here.
    viewHolder.getItemView().textView.setText(item.textId)
  }

  // Each holder gets a new view built in code with the parent's context.
  override fun createViewHolder(parent: ViewGroup): TypedViewHolder<GeneralInfoHeaderView> =
    TypedViewHolder(
      GeneralInfoHeaderView(parent.context)
    )
}
