/*
 * Shows a log's details, its co-drivers and its documents as one flat vertical RecyclerView list
 * of typed rows. All rows are rendered by modules registered on a single ModularAdapter. When the
 * view enters the window it attaches itself to the presenter, and when it leaves it unbinds. Each
 * setLogInfo call rebuilds the whole list from scratch. Document taps, document menu actions and
 * the add button call back into the presenter through safe calls, so events that arrive before
 * setPresenter are ignored. The add-button flag is read when the list is built, while the document
 * menu is read each time a document row is bound.
 */
package com.galdanor.eld.ui.common.log.info

import android.content.Context
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.eld.model.Document2
import app.ui.diff.SpacerDelegate
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.LogInfoData
import java.util.Collections
import loginfo.AddDocumentModule
import loginfo.CoDriverInfoModule
import loginfo.DotLogInfoModel
import com.galdanor.eld.ui.log.info.module.DocumentItemModule
import loginfo.EmptyDocumentsModule
import dateheader.DateHeaderModule
import items.ListItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import time.Clock
import divider.MenuDividerItem
import divider.MenuLayoutBinder

/**
 * logItemModule defaults to DotLogInfoModel, and callers may pass any module that renders
 * DotLogInfoItem rows for the log section.
 */
class LogInfoTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    logItemModule: AdapterModule<*, DotLogInfoModel.DotLogInfoItem> = DotLogInfoModel()
) : LinearLayout(context, attrs, defStyleAttr), LogInfoView2 {
    /**
     * This one adapter holds every row in the screen. It can only display item types whose module
     * was attached in init.
     */
    private val adapter: ModularAdapter<RecyclerView.ViewHolder, ListItem> =
        ModularAdapter<RecyclerView.ViewHolder, ListItem>()
    /**
     * The same instance is re-added on every rebuild in which the add button is enabled.
     */
    private val addDocumentItem: AddDocumentModule.AddDocumentItem =
        AddDocumentModule.AddDocumentItem()
    private val infoList: RecyclerView
    private var presenter: LogInfoPresenter? = null

    /**
     * This is read only inside setLogInfo, so a change takes effect on the next setLogInfo call.
     */
    private var showAddDocumentButton = false
    /**
     * This and documentMenuRes are read lazily through the suppliers given to DocumentItemModule,
     * so values set after init still reach document rows when they are rebound.
     */
    private var documentMenuInflater: MenuInflater? = null
    private var documentMenuRes: Int = 0

    init {
        inflate(context, R.layout.layout_protected_log_info, this)
        infoList = findViewById(R.id.log_info_list)
        infoList.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))

        // Each row type that setLogInfo adds needs its module attached here before
        // adapter.attachTo.
        logItemModule.attachTo(adapter)
        CoDriverInfoModule().attachTo(adapter)
        DateHeaderModule().attachTo(adapter)
        MenuLayoutBinder().attachTo(adapter)
        SpacerDelegate().attachTo(adapter)

        // This formatter, built from the short date format resource, is handed to the document
        // rows.
        val formatter = Clock.getDateFormat(context.getString(R.string.info_date_format_short))
        // The arguments are the date formatter, a tap handler that edits the document, suppliers
        // for the current menu inflater and menu resource, and a menu item handler.
        DocumentItemModule(
            formatter,
            { documentItem: DocumentItem ->
                presenter?.editDocument(
                    documentItem
                )
            },
            { documentMenuInflater },
            { documentMenuRes },
            { item: DocumentItem, menuItem: MenuItem ->
                when (menuItem.getItemId()) {
                    R.id.menu_load -> {
                        presenter?.loadDocument(item)
                        return@DocumentItemModule true
                    }

                    R.id.menu_delete -> {
                        presenter?.deleteDocument(item)
                        return@DocumentItemModule true
                    }
                }
                false
            })
            .attachTo(adapter)
        // The add row calls presenter.bind with this view's context. LogInfoPresenter2 turns that
        // call into the delegate's onAddDocument.
        AddDocumentModule { presenter?.bind(context) }.attachTo(adapter)
        EmptyDocumentsModule().attachTo(adapter)

        // The adapter is attached to the RecyclerView last, after every module is registered.
        adapter.attachTo(infoList)
    }

    /**
     * This does not rebuild the list; the flag only matters on the next setLogInfo.
     */
    fun setShowAddDocumentButton(showAddDocumentButton: Boolean) {
        this.showAddDocumentButton = showAddDocumentButton
    }

    private fun createCoDriverInfoItem(coDriverData: List<CoDriverData>): CoDriverInfoModule.CoDriverInfoItem {
        return CoDriverInfoModule.CoDriverInfoItem(coDriverData)
    }

    private fun createLogInfoItem(logInfo: LogInfoData): DotLogInfoModel.DotLogInfoItem {
        return DotLogInfoModel.DotLogInfoItem(logInfo)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching can trigger an immediate setLogInfo if the presenter already holds data. If
        // setPresenter has not been called yet, nothing happens.
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter drops its view reference, so it stops pushing data while this view is
        // off-window.
        presenter?.unbind()
    }


    fun setDocumentMenu(menuInflater: MenuInflater, documentMenuRes: Int) {
        documentMenuInflater = menuInflater
        this.documentMenuRes = documentMenuRes
        // Rebinding every row lets existing document rows pick up the new menu.
        adapter.notifyDataSetChanged()
    }

    override fun setLogInfo(
        logInfo: LogInfoData,
        coDriversData: List<CoDriverData>,
        localDocuments: List<Document2>
    ) {
        // Every call replaces the previous content. Three sections follow, each with a header, a
        // white top spacer and a divider before its content.
        adapter.removeItems(adapter.getList())
        adapter.addItem(DateHeaderModule.DateHeaderItem(context.getString(R.string.info_section_title_log)))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.addItem(MenuDividerItem(2131099839))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.item_padding))
        adapter.addItem(createLogInfoItem(logInfo))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.item_half_padding))
        adapter.addItem(MenuDividerItem(2131099839))
        adapter.addItem(DateHeaderModule.DateHeaderItem(context.getString(R.string.info_section_title_codriver)))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.addItem(MenuDividerItem(2131099839))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.item_padding))
        adapter.addItem(createCoDriverInfoItem(coDriversData))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.item_half_padding))
        adapter.addItem(MenuDividerItem(2131099839))
        adapter.addItem(DateHeaderModule.DateHeaderItem(context.getString(R.string.info_section_title_documents)))
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.addItem(MenuDividerItem(2131099839))
        // When enabled, the add row comes first in the documents section, followed by its own
        // divider.
        if (showAddDocumentButton) {
            adapter.addItem(addDocumentItem)
            adapter.addItem(MenuDividerItem(2131099839))
        }
        val documents: MutableList<ListItem> =
            ArrayList<ListItem>()
        // Each document row is paired with a trailing divider, so two list items are added per
        // document.
        for (documentItem in localDocumentSortedList(
            localDocuments, logInfo.log.startDateTime
        )) {
            documents.add(DocumentItemModule.Item(documentItem))
            documents.add(MenuDividerItem(2131099839))
        }
        adapter.addItems(documents)
        // The empty placeholder is added only when there are no documents and no add button. With
        // the add button and no documents, the add row stands alone.
        if (!showAddDocumentButton && documents.isEmpty()) {
            adapter.addItem(EmptyDocumentsModule.EmptyDocumentsItem())
            adapter.addItem(MenuDividerItem(2131099839))
        }
        adapter.addItem(SpacerDelegate.SpacerItem(R.dimen.card_vertical_padding, R.color.white))
        // A single full refresh is done after all rows are added, instead of one per insert.
        adapter.notifyDataSetChanged()
    }

    /**
     * Each document is wrapped together with the log's start time and sorted in the reverse of
     * DocumentItem's natural ordering. An empty input gives an empty list.
     */
    private fun localDocumentSortedList(
        localDocuments: List<Document2>,
        rawDate: Long
    ): List<DocumentItem> {
        val list: MutableList<DocumentItem> =
            ArrayList<DocumentItem>()
        for (localDocument in localDocuments) {
            list.add(DocumentItem(localDocument, rawDate))
        }
        list.sortWith(Collections.reverseOrder<DocumentItem?>())
        return list
    }

    /**
     * This must be called before the view is attached to the window, or the attach-time attachView
     * call is skipped.
     */
    fun setPresenter(presenter: LogInfoPresenter) {
        this.presenter = presenter
    }
}
