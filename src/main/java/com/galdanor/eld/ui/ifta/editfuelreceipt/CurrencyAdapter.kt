package com.galdanor.eld.ui.ifta.editfuelreceipt

import android.content.Context
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter
import ifta.model.Currency

/**
 * The currencies of a fuel receipt, shown by name.
 */
class CurrencyAdapter(context: Context) : SpinnerAdapter<Currency>(context, emptyList()) {
    override fun getItemId(item: Currency): Long = item.id

    override fun formatItem(item: Currency): String = item.name
}
