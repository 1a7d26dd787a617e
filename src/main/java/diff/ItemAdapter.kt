package diff

import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.ModularItem

/**
 * A row module for a ModularAdapter: creates and binds the rows of one item class, which is read
 * from the type argument I.
 */
abstract class ItemAdapter<VH : RecyclerView.ViewHolder, I : ModularItem> : AdapterModule<VH, I>()
