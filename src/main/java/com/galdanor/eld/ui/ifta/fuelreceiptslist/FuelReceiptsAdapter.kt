/*
 * Feeds fuel receipts to a RecyclerView. The action menu is inflated once, when a holder is
 * created, and only if the producer returns an inflater. Each bind rewires both the row click and
 * the menu click to report the bound item's `id` and `driverId`. `setItems` replaces the whole
 * list and refreshes every row.
 */
package com.galdanor.eld.ui.ifta.fuelreceiptslist

import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import ifta.model.FuelReceipt as FuelReceipt2

class FuelReceiptsAdapter(
  private val menuInflaterProducer: () -> MenuInflater?,
  private val selectedListener: (Long, Long) -> Unit,
  private val menuClickListener: (MenuItem, Long, Long) -> Boolean,
) : RecyclerView.Adapter<FuelReceiptViewHolder>() {

  /**
   * Owned by the adapter; it changes only through `setItems`.
   */
  private val items: MutableList<FuelReceipt2> = ArrayList()

  override fun onBindViewHolder(holder: FuelReceiptViewHolder, position: Int) {
    val item = items[position]
    // The menu listener is reset on every bind so that a recycled holder reports the current
    // item's ids rather than the ones it was first bound with.
    holder.setMenuItemClickListener { menuItem ->
      menuClickListener.invoke(menuItem, item.id, item.driverId)
    }
    holder.bind(item.purchaseDateTime) {
      selectedListener.invoke(item.id, item.driverId)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FuelReceiptViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_fuel_receipt, parent, false)
    val viewHolder = FuelReceiptViewHolder(view)
    val menuInflater = menuInflaterProducer.invoke()
    // A null inflater leaves the row's menu empty; clicks on the row itself still work.
    menuInflater?.let {
      viewHolder.inflateMenu(it, R.menu.fuel_receipt_menu)
    }
    return viewHolder
  }

  override fun getItemCount(): Int {
    return if (items.size > 0) {
      items.size
    } else 0
  }

  fun setItems(items: List<FuelReceipt2>) {
    // The elements are copied into the adapter's own list, so later changes to the caller's list
    // do not show until `setItems` is called again.
    this.items.clear()
    this.items.addAll(items)
    // A full refresh rebinds every visible row, with no per-item change animations.
    notifyDataSetChanged()
  }
}
