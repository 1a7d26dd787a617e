/*
 * Adapter module that creates an InspectionNoteView for each row and passes it the note's name,
 * time and text.
 */
package dvir.info

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.view.info.item.InspectionNoteView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class InspectionNoteAdapter : AdapterModule<
  TypedViewHolder<InspectionNoteView>,
  InspectionNoteItem
>() {
  override fun bind(viewHolder: TypedViewHolder<InspectionNoteView>, item: InspectionNoteItem) {
    // time arrives as a ready String, and no formatting happens here.
    viewHolder.getItemView().setNote(item.name, item.time, item.note)
  }

  override fun createViewHolder(parent: ViewGroup): TypedViewHolder<InspectionNoteView> =
    TypedViewHolder(
      InspectionNoteView(parent.context)
    )
}
