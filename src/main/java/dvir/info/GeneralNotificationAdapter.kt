/*
 * Adapter module that creates a GeneralNotificationView for each notification row and shows the
 * item's text in that view's textView.
 */
package dvir.info

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.view.info.item.GeneralNotificationView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class GeneralNotificationAdapter : AdapterModule<
  TypedViewHolder<GeneralNotificationView>,
  GeneralNotificationItem
>() {
  override fun bind(
    viewHolder: TypedViewHolder<GeneralNotificationView>,
    item: GeneralNotificationItem
  ) {
    // Only the text is set on each bind.
    viewHolder.getItemView().textView.setText(item.text)
  }

  // Each holder gets a new view built in code with the parent's context.
  override fun createViewHolder(parent: ViewGroup): TypedViewHolder<GeneralNotificationView> =
    TypedViewHolder(
      GeneralNotificationView(parent.context)
    )
}
