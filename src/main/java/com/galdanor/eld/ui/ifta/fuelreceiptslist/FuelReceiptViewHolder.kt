/*
 * Shows one fuel receipt row. `bind` formats a single purchase timestamp with two string-resource
 * patterns: one result becomes the title and the other goes into the amount view. It also sets the
 * row click listener. The row's action menu is filled by `inflateMenu` and wired by
 * `setMenuItemClickListener`, so the adapter can inflate it once per holder and reset the listener
 * on every bind.
 */
package com.galdanor.eld.ui.ifta.fuelreceiptslist

import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.widget.ContextActionMenuView
import time.Clock

class FuelReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  private val titleView: TextView = itemView.findViewById(R.id.title)
  private val amountView: TextView = itemView.findViewById(R.id.amount)
  private val menuView: ContextActionMenuView = itemView.findViewById(R.id.action_popup)

  private fun formatLabel(d: Long, format: String): String {
    // Each resource pattern goes through `Clock.toPattern` before formatting, so both labels come
    // from the same timestamp `d`.
    return Clock.format(Clock.toPattern(format), d, 0L)
  }

  fun bind(date: Long, onClickListener: View.OnClickListener) {
    val context = itemView.context
    val dateFormat = context.getString(R.string.fuel_receipt_list_item_purchase_date_format)
    val d: String = formatLabel(date, dateFormat)
    val titleFormat = context.getString(R.string.fuel_receipt_list_item_title)
    val title = formatLabel(date, titleFormat)
    titleView.text = title
    amountView.text = d
    // Holders are recycled, so each bind replaces the click listener left by the previous item.
    itemView.setOnClickListener(onClickListener)
  }

  fun inflateMenu(menuInflater: MenuInflater, menuId: Int) {
    menuInflater.inflate(menuId, menuView.menu)
  }

  fun setMenuItemClickListener(onMenuItemClickListener: ActionMenuView.OnMenuItemClickListener) {
    menuView.setOnMenuItemClickListener(onMenuItemClickListener)
  }
}
