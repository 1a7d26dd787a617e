/*
 * Shows a log's details as one vertical RecyclerView list with three sections: log info, co-driver
 * and documents. Each row module is created in init and given the one shared adapter. Document
 * clicks, rename and delete menu choices and add-document taps reach the presenter through lambdas
 * passed to those modules. The presenter is bound only while the view is attached to a window.
 * setLogInfo builds the section rows from the data it is given, while the add-button flag,
 * document menu and required indicator are stored state that later rebuilds or refreshes pick up.
 */
package com.galdanor.eld.ui.log.info

import android.content.Context
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.info.module.AddDocumentModule
import com.galdanor.eld.ui.log.info.module.AddDocumentModule.AddDocumentItem
import com.galdanor.eld.ui.log.info.module.CoDriverModule
import com.galdanor.eld.ui.log.info.module.CoDriverModule.CoDriverInfo
import com.galdanor.eld.ui.log.info.module.DocumentItemModule
import com.galdanor.eld.ui.log.info.module.DocumentItemModule.Item
import com.galdanor.eld.ui.log.info.module.EmptyDocumentsModule
import com.galdanor.eld.ui.log.info.module.EmptyDocumentsModule.EmptyDocumentsItem
import com.galdanor.eld.ui.log.info.module.HeaderModule
import com.galdanor.eld.ui.log.info.module.HeaderModule.HeaderItem
import com.galdanor.eld.ui.log.info.module.LogItemModule
import com.galdanor.eld.ui.log.info.module.LogItemModule.LogItemInfo
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.LogData
import spacing.SpaceModule
import spacing.SpaceModule.SpaceItem
import divider.DividerItem
import divider.DividerModule
import document.LogDocument
import dateformat.DateFormatUtils
import items.ListItem
import java.util.ArrayList
import java.util.Collections

class LogInfoTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), LogInfoView {

    /**
     * One adapter serves every row type, and every module below is given this same instance. Each
     * notifyDataSetChanged call redraws all rows.
     */
    private val adapter: ModularAdapter<RecyclerView.ViewHolder, ListItem> = ModularAdapter()
    /**
     * Kept as a field because setShowRequiredIndicator changes its setting later.
     */
    private val logItemModule = LogItemModule()
    /**
     * The same instance is reused on every setLogInfo call while the add button is shown.
     */
    private val addDocumentItem = AddDocumentItem()
    private val infoList: RecyclerView
    /**
     * Stays null until setPresenter is called. Every callback uses ?., so taps that come earlier
     * do nothing.
     */
    private var presenter: LogInfoPresenter? = null
    /**
     * Read only in setLogInfo, so a change appears only after the next setLogInfo call.
     */
    private var showAddDocumentButton = false
    /**
     * Document rows read this and documentMenuRes through lambdas, so setDocumentMenu can be
     * called after init.
     */
    private var documentMenuInflater: MenuInflater? = null
    private var documentMenuRes = 0

    init {
        View.inflate(context, R.layout.v_log_info, this)
        infoList = findViewById(R.id.log_info_list)
        infoList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        logItemModule.f(adapter)
        CoDriverModule().f(adapter)
        HeaderModule().f(adapter)
        DividerModule().f(adapter)
        SpaceModule().f(adapter)
        // Document dates use the pattern from format_log_file_date. The inflater and menu id are
        // passed as lambdas, so each row sees the latest values from setDocumentMenu.
        DocumentItemModule(
            DateFormatUtils.getDateFormat(
                context.getString(R.string.format_log_file_date)
            ),
            { documentItem: DocumentItem -> presenter?.onDocumentClick(documentItem) },
            { documentMenuInflater },
            { documentMenuRes },
            { item: DocumentItem, menuItem: MenuItem ->
                when (menuItem.itemId) {
                    // Rename and delete each forward the item to the presenter and report the
                    // click as handled. Any other menu id falls through to false.
                    R.id.menu_rename_document -> {
                        presenter?.onRenameDocument(item)
                        return@DocumentItemModule true
                    }

                    R.id.menu_delete_document -> {
                        presenter?.onDeleteDocument(item)
                        return@DocumentItemModule true
                    }
                }
                false
            },
        ).f(adapter)
        // The tap hands this view's Context to the presenter.
        AddDocumentModule {
            presenter?.onAddDocument(
                context
            )
        }.f(adapter)
        EmptyDocumentsModule().f(adapter)
        adapter.c(infoList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding follows window attachment. A presenter set while the view is already attached is
        // not bound until the next attach.
        presenter?.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter reference is kept after unbind, so a later reattach binds it again.
        presenter?.unbind()
    }

    /**
     * Stores the menu for document rows, then refreshes all rows so rows already on screen pick it
     * up.
     */
    fun setDocumentMenu(menuInflater: MenuInflater, @MenuRes documentMenuRes: Int) {
        this.documentMenuInflater = menuInflater
        this.documentMenuRes = documentMenuRes
        adapter.notifyDataSetChanged()
    }

    override fun setLogInfo(logData: LogData, coDriverData: CoDriverData, documents: List<LogDocument>) {
        adapter.r(adapter.p())
        // The sections come in a fixed order: log info, co-driver, documents. Each opens with a
        // header, a pale grey padding_8 spacer and a divider.
        adapter.m(HeaderItem(context.getString(R.string.dot_info)))
        adapter.m(SpaceItem(R.dimen.padding_8, R.color.pale_grey_three))
        adapter.m(DividerItem(R.dimen.divider_height))
        adapter.m(SpaceItem(R.dimen.padding_14))
        adapter.m(createLogInfoItem(logData))
        adapter.m(SpaceItem(R.dimen.padding_10))
        adapter.m(DividerItem(R.dimen.divider_height))
        adapter.m(HeaderItem(context.getString(R.string.common_co_driver)))
        adapter.m(SpaceItem(R.dimen.padding_8, R.color.pale_grey_three))
        adapter.m(DividerItem(R.dimen.divider_height))
        adapter.m(SpaceItem(R.dimen.padding_14))
        adapter.m(createCoDriverInfoItem(coDriverData))
        adapter.m(SpaceItem(R.dimen.padding_10))
        adapter.m(DividerItem(R.dimen.divider_height))
        adapter.m(HeaderItem(context.getString(R.string.log_item_label_documents)))
        adapter.m(SpaceItem(R.dimen.padding_8, R.color.pale_grey_three))
        adapter.m(DividerItem(R.dimen.divider_height))
        // When the add button is shown, the empty-documents row is never added, even with zero
        // documents.
        if (showAddDocumentButton) {
            adapter.m(addDocumentItem)
            adapter.m(DividerItem(R.dimen.divider_height))
        }
        // Every document is tied to the log's start time, and the list comes back in reverse of
        // DocumentItem's own ordering.
        val documentList = localDocumentSortedList(documents, logData.log.startTime)
        val documentItems = ArrayList<ListItem>(documentList.size)
        for (document in documentList) {
            documentItems.add(Item(document))
        }
        adapter.o(documentItems)
        // For example, with the button hidden and zero documents, the empty-documents row and a
        // divider follow. A single document, or a shown button, leaves them out.
        if (!showAddDocumentButton && documentItems.isEmpty()) {
            adapter.m(EmptyDocumentsItem())
            adapter.m(DividerItem(R.dimen.divider_height))
        }
        // Every layout ends with the same pale grey padding_40 spacer.
        adapter.m(
            SpaceItem(
                R.dimen.padding_40,
                R.color.pale_grey_three
            )
        )
        adapter.notifyDataSetChanged()
    }

    private fun createCoDriverInfoItem(coDriverData: CoDriverData): CoDriverInfo {
        return CoDriverInfo(coDriverData)
    }

    private fun createLogInfoItem(logData: LogData): LogItemInfo {
        return LogItemInfo(logData)
    }

    /**
     * Wraps each LogDocument in a DocumentItem with the same logDate, then sorts them in
     * descending order by DocumentItem's comparison. An empty input gives an empty list.
     */
    private fun localDocumentSortedList(logDocumentList: List<LogDocument>, logDate: Long): List<DocumentItem> {
        val documentItems = ArrayList<DocumentItem>()
        for (file in logDocumentList) {
            documentItems.add(
                DocumentItem(
                    file,
                    logDate
                )
            )
        }
        Collections.sort(
            documentItems,
            Collections.reverseOrder()
        )
        return documentItems
    }

    override fun setPresenter(presenter: LogInfoPresenter) {
        this.presenter = presenter
    }

    /**
     * This does not refresh the list, so the button appears or disappears only on the next
     * setLogInfo.
     */
    fun setShowAddDocumentButton(showAddDocumentButton: Boolean) {
        this.showAddDocumentButton = showAddDocumentButton
    }

    override fun setShowRequiredIndicator(showRequiredIndicator: Boolean) {
        // Redraws every row so the log-info row already on screen shows the new indicator setting.
        logItemModule.setShowRequiredIndicator(showRequiredIndicator)
        adapter.notifyDataSetChanged()
    }
}
