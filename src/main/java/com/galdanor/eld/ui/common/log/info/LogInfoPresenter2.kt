/*
 * Keeps the latest log display data and the attached view. Whenever either one changes and both
 * are present, it builds the log info model and the co-driver list and pushes them, with the
 * documents, to the view. Its collaborators are taken from the app-wide AppComponents instance
 * when it is constructed. Document actions are passed unchanged to the supplied listener.
 * attachView sets the view and unbind clears it, so data given while no view is attached is kept
 * and drawn on the next attach.
 */
package com.galdanor.eld.ui.common.log.info

import android.content.Context
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.LogDisplayData
import com.galdanor.eld.ui.log.info.view.LogInfoData
import documentlist.DocumentActionListener

class LogInfoPresenter2(documentsDelegate: DocumentActionListener) : LogInfoPresenter,
    com.galdanor.eld.ui.log.LogInfoPresenter {
    private val driverManager: DriverManager
    private val eldState: EldState
    private val autoAgentController: AutoAgentController
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider
    private val documentsDelegate: DocumentActionListener
    /**
     * This is null until attachView and again after unbind, and refreshView does nothing while it
     * is null.
     */
    private var view: LogInfoView2? = null
    /**
     * This holds the last value passed to setInfo. unbind does not clear it, so re-attaching a
     * view redraws without a new setInfo.
     */
    private var logData: LogDisplayData? = null

    init {
        val components = AppComponents.getInstance()
        this.driverManager = components.driverManager
        this.eldState = components.eldState
        this.autoAgentController = components.autoAgentController
        this.connectedVehicleInfoProvider = components.connectedVehicleInfoProvider
        this.documentsDelegate = documentsDelegate
    }

    private fun refreshView() {
        // Local copies let the nullable properties be smart-cast and keep both values fixed for
        // the rest of this call.
        val view = view
        val logData = logData
        // If either value is missing there is nothing to render yet. The other setter calls this
        // again when its value arrives, so setInfo and attachView can be called in either order.
        if (view == null || logData == null) {
            return
        }
        // The current time is read here, so the info model reflects the moment of the last setInfo
        // or attachView. This class does not refresh it later.
        val logInfoData: LogInfoData = LogInfoData.Factory.create(
            logData.log,
            System.currentTimeMillis(),
            eldState,
            autoAgentController,
            connectedVehicleInfoProvider,
            driverManager,
            logData.measurementSystem,
            logData.connectionEntries,
            logData.todayLastConnectionEntry,
            logData.licensingStates,
            logData.operatingZone,
            logData.canadianCycleCode,
            logData.deferralEventData,
            logData.hosData,
            logData.authValue
        )
        // The list is presized to the co-driver count, and each entry copies only the first name,
        // last name and user name. With no co-drivers, an empty list is still passed to the view.
        val coDriversData: MutableList<CoDriverData> =
            ArrayList<CoDriverData>(logData.coDrivers.size)
        for (defaultCoDriver in logData.coDrivers) {
            coDriversData.add(
                CoDriverData(
                    defaultCoDriver.firstName, defaultCoDriver.lastName,
                    defaultCoDriver.eldUserName
                )
            )
        }
        view.setLogInfo(logInfoData, coDriversData, logData.documents)
    }

    override fun onRefresh() {
    }

    override fun onClose() {
    }

    override fun loadDocument(document: DocumentItem) {
        documentsDelegate.onShareDocument(document)
    }

    override fun editDocument(document: DocumentItem) {
        documentsDelegate.onOpenDocument(document)
    }

    override fun deleteDocument(document: DocumentItem) {
        documentsDelegate.onDeleteDocument(document)
    }

    /**
     * This only forwards the context to the delegate's onAddDocument.
     */
    override fun bind(context: Context) {
        documentsDelegate.onAddDocument(context)
    }

    override fun setInfo(data: LogDisplayData) {
        logData = data
        refreshView()
    }

    override fun attachView(view: LogInfoView2) {
        this.view = view
        refreshView()
    }

    /**
     * Only the view is dropped; logData stays for the next attachView.
     */
    override fun unbind() {
        view = null
    }

}
