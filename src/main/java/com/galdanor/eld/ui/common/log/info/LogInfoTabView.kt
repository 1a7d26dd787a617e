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
import loginfo.DotLogsViewModel
import loginfo.EmptyDocumentsModule
import loginfo.HeaderModule
import listitem.ListItem
import adaptermodule.AdapterModule
import timeutils.Clock
import menudivider.MenuDividerItem
import menudivider.MenuLayoutBinder

/**
 * Lists a log's info, its co-drivers and its documents in one list. The presenter is set from
 * outside and is never created here.
 */
class LogInfoTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    logItemModule: AdapterModule<*, DotLogInfoModel.DotLogInfoItem> = DotLogInfoModel()
) : LinearLayout(context, attrs, defStyleAttr), LogInfoView2 {
    private val adapter: ModularAdapter<RecyclerView.ViewHolder, ListItem> =
        ModularAdapter<RecyclerView.ViewHolder, ListItem>()
    private val addDocumentItem: AddDocumentModule.AddDocumentItem =
        AddDocumentModule.AddDocumentItem()
    private val infoList: RecyclerView
    private var presenter: LogInfoPresenter? = null

    private var showAddDocumentButton = false
    private var documentMenuInflater: MenuInflater? = null
    private var documentMenuRes: Int = 0

    init {
        inflate(context, R.layout.layout_protected_log_info, this)
        infoList = findViewById(R.id.log_info_list)
        infoList.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))

        // Each item type shown by setLogInfo must have a module registered before the adapter is
        // tied to the list.
        logItemModule.register(adapter)
        CoDriverInfoModule().register(adapter)
        HeaderModule().register(adapter)
        MenuLayoutBinder().register(adapter)
        SpacerDelegate().register(adapter)

        val formatter = Clock.getDateFormat(context.getString(R.string.info_date_format_short))
        DotLogsViewModel(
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
                        return@DotLogsViewModel true
                    }

                    R.id.menu_delete -> {
                        presenter?.deleteDocument(item)
                        return@DotLogsViewModel true
                    }
                }
                // Menu ids other than load and delete are reported as not handled.
                false
            })
            .register(adapter)
        // The add-document row only binds the presenter to this view's context. Nothing happens
        // until a presenter is set.
        AddDocumentModule { presenter?.bind(context) }.register(adapter)
        EmptyDocumentsModule().register(adapter)

        adapter.G(infoList)
    }

    /**
     * This only takes effect on the next setLogInfo call, because the list is not rebuilt here.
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
        // Attaching hands this view back to the presenter, which redraws at once if log data is
        // already known.
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter drops its view reference, so later setInfo calls do not draw until the
        // view is attached again.
        presenter?.unbind()
    }


    fun setDocumentMenu(menuInflater: MenuInflater, documentMenuRes: Int) {
        documentMenuInflater = menuInflater
        this.documentMenuRes = documentMenuRes
        // Document rows read the menu lazily, so a redraw is enough to show the new menu.
        adapter.l()
    }

    override fun setLogInfo(
        logInfo: LogInfoData,
        coDriversData: List<CoDriverData>,
        localDocuments: List<Document2>
    ) {
        // The whole list is rebuilt on each call. The items are cleared before the sections are
        // added again in order.
        adapter.V(adapter.T())
        adapter.Q(HeaderModule.HeaderItem(context.getString(R.string.info_section_title_log)))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.Q(MenuDividerItem(2131099839))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.item_padding))
        adapter.Q(createLogInfoItem(logInfo))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.item_half_padding))
        adapter.Q(MenuDividerItem(2131099839))
        adapter.Q(HeaderModule.HeaderItem(context.getString(R.string.info_section_title_codriver)))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.Q(MenuDividerItem(2131099839))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.item_padding))
        adapter.Q(createCoDriverInfoItem(coDriversData))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.item_half_padding))
        adapter.Q(MenuDividerItem(2131099839))
        adapter.Q(HeaderModule.HeaderItem(context.getString(R.string.info_section_title_documents)))
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.card_top_margin, R.color.white))
        adapter.Q(MenuDividerItem(2131099839))
        // The add button and the empty placeholder rule each other out. The placeholder shows only
        // when there are no documents and no button.
        if (showAddDocumentButton) {
            adapter.Q(addDocumentItem)
            adapter.Q(MenuDividerItem(2131099839))
        }
        val documents: MutableList<ListItem> =
            ArrayList<ListItem>()
        for (documentItem in localDocumentSortedList(
            localDocuments, logInfo.log.logDate
        )) {
            // Each document row is followed by its own divider, so the list holds two items per
            // document.
            documents.add(DotLogsViewModel.DocumentRow(documentItem))
            documents.add(MenuDividerItem(2131099839))
        }
        adapter.S(documents)
        // The check is on the built row list, which is empty exactly when localDocuments is empty.
        if (!showAddDocumentButton && documents.isEmpty()) {
            adapter.Q(EmptyDocumentsModule.EmptyDocumentsItem())
            adapter.Q(MenuDividerItem(2131099839))
        }
        adapter.Q(SpacerDelegate.SpacerItem(R.dimen.card_vertical_padding, R.color.white))
        adapter.l()
    }

    private fun localDocumentSortedList(
        localDocuments: List<Document2>,
        rawDate: Long
    ): List<DocumentItem> {
        val list: MutableList<DocumentItem> =
            ArrayList<DocumentItem>()
        for (localDocument in localDocuments) {
            list.add(DocumentItem(localDocument, rawDate))
        }
        // The list is ordered by DocumentItem's natural order, reversed. Each item is built with
        // the log's date.
        list.sortWith(Collections.reverseOrder<DocumentItem?>())
        return list
    }

    fun setPresenter(presenter: LogInfoPresenter) {
        this.presenter = presenter
    }
}
