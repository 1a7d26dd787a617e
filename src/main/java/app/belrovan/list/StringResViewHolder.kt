/*
 * Looks up the R.id.text view once, so bind can set the text without searching the view again.
 */
package app.belrovan.list

import android.view.View
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.TypedViewHolder

class StringResViewHolder(view: View) : TypedViewHolder<View>(view) {

    val textView: TextView = view.findViewById(R.id.text)
}
