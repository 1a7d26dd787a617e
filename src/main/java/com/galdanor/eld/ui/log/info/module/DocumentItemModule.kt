/*
 * Shows document entries as RecyclerView rows through an adapter module. createViewHolder inflates
 * the row layout and, if both producers give a menu inflater and a nonzero menu resource, inflates
 * the row's action menu once per holder. bind fills in the name and the size/date line, then
 * rebinds the menu listener to the current document. Row clicks reach documentClickListener
 * through the item-click plugin.
 */
package com.galdanor.eld.ui.log.info.module

import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import com.galdanor.eld.R
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.ui.common.widget.ContextActionMenuView
import com.galdanor.eld.ui.documents.DocumentItem
import time.Clock
import items.ListItem
import org.threeten.bp.format.DateTimeFormatter

/**
 * With the default producers (null inflater, resource 0) rows get no menu, and the default menu
 * listener returns false for every click.
 */
class DocumentItemModule(
    private val dateFormatter: DateTimeFormatter,
    private val documentClickListener: (DocumentItem) -> Unit,
    private val menuInflaterProducer: () -> MenuInflater? = { null },
    private val menuResProducer: () -> Int = { 0 },
    private val menuClickListener: (DocumentItem, MenuItem) -> Boolean = { _, _ -> false }
) : AdapterModule<DocumentItemModule.ViewHolder, DocumentItemModule.Item>(), ItemClickPlugin<DocumentItemModule.Item> {

    override fun bind(viewHolder: ViewHolder, item: Item) {
        viewHolder.bindDocument(dateFormatter, item.document)
        // Set again on every bind because holders are recycled; otherwise menu clicks would report
        // the document the holder showed before.
        viewHolder.setMenuItemClickListener { menuItem ->
            menuClickListener.invoke(item.document, menuItem)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.i_log_document, parent, false)
        return ViewHolder(itemView).apply {
            val menuInflater = menuInflaterProducer.invoke()
            val menuRes = menuResProducer.invoke()
            // A resource id of 0 means no menu, so inflation is skipped.
            if (menuInflater != null && menuRes != 0) {
                inflateMenu(menuInflater, menuRes)
            }
        }
    }

    override fun onItemClicked(item: Item) {
        documentClickListener.invoke(item.document)
    }

    class Item(val document: DocumentItem) : ListItem {
        override fun isHeader(): Boolean
            = false
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: android.widget.TextView = view.findViewById(R.id.document_name)
        private val infoView: android.widget.TextView = view.findViewById(R.id.document_info)
        private val menuView: ContextActionMenuView = view.findViewById(R.id.document_menu)

        fun bindDocument(dateFormatter: DateTimeFormatter, localDocument: DocumentItem) {
            nameView.text = localDocument.name

            // Converts bytes to mebibytes before the string resource formats them: 3145728 bytes
            // gives 3.0.
            val sizeText = itemView.resources.getString(R.string.format_log_file_size, localDocument.size.toDouble() / 1024 / 1024)
            val dateText = Clock.formatDate(dateFormatter, localDocument.creationDate, localDocument.timeZone)

            infoView.text = String.format("%s %s", sizeText, dateText)
        }

        fun inflateMenu(menuInflater: MenuInflater, menuRes: Int) {
            // Adds to the menu already held by menuView, so a second call on the same holder would
            // add the entries twice; createViewHolder calls it only once.
            menuInflater.inflate(menuRes, menuView.menu)
        }

        fun setMenuItemClickListener(onMenuItemClickListener: ActionMenuView.OnMenuItemClickListener) {
            menuView.setOnMenuItemClickListener(onMenuItemClickListener)
        }
    }
}
