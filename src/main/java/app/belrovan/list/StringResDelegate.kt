/*
 * Adapter module that inflates item_dvir_select_option into a StringResViewHolder and sets its
 * text view from the item's string resource.
 */
package app.belrovan.list

import android.view.View
import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R

class StringResDelegate : AdapterModule<StringResViewHolder, StringResItem>() {

    override fun createViewHolder(parent: ViewGroup): StringResViewHolder {
        val view = View.inflate(parent.context, R.layout.item_dvir_select_option, null)
        // Inflating with a null parent leaves the view without layout params, so they are set here
        // to fill the width and wrap the height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return StringResViewHolder(view)
    }

    override fun bind(viewHolder: StringResViewHolder, item: StringResItem) {
        viewHolder.textView.setText(item.resId)
    }
}
