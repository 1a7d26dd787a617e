/*
 * Adapter module that builds a GeneralInfoView for each row and fills it from a GeneralInfoItem's
 * label and value.
 */
package dvir.info

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.view.info.item.GeneralInfoView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class GeneralInfoAdapter : AdapterModule<
  TypedViewHolder<GeneralInfoView>,
  GeneralInfoItem
>() {
  override fun bind(viewHolder: TypedViewHolder<GeneralInfoView>, item: GeneralInfoItem) {
    // The value may be null and is passed to setInfo unchanged.
    viewHolder.getItemView().setInfo(item.label, item.value)
  }

  override fun createViewHolder(parent: ViewGroup): TypedViewHolder<GeneralInfoView> =
    TypedViewHolder(
      GeneralInfoView(parent.context)
    )
}
