/*
 * Loads one DVIR inspection by id on the io scheduler and, on the main thread, publishes either an
 * InspectionInfoState or the failure as LiveData. The state carries whether the current driver may
 * edit the inspection, labelled info rows, and note rows sorted newest first. Rows hold lambdas
 * that take a Context, so strings and dates are produced only when a Context is supplied. Date
 * lambdas read the company terminal time zone at the moment they run. Loading starts in the
 * constructor, and dispose() must be called to end the subscription.
 */
package com.galdanor.eld.ui.dvir.view.info

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.state.AppComponents
import time.Clock
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import dvir.canBeEditedBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Holds general DVIR inspection information, including its info items and note items
 */
class InspectionGeneralInfoTab(inspectionId: String) : InspectionInfoProvider {
    /**
     * Current inspection info shown by the tab
     */
    private val infoState = MutableLiveData<InspectionInfoState>()

    /**
     * Errors from loading the inspection
     */
    private val errors: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * Components are taken from the AppComponents singleton once, at construction.
     */
    private val eldState = AppComponents.getInstance().eldState
    private val driverManager = AppComponents.getInstance().driverManager
    private val dataStorage = AppComponents.getInstance().database

    private val disposables = CompositeDisposable()

    init {
        // The subscription is kept in disposables so dispose() can cancel it. Results are
        // delivered on the main thread because LiveData.value may only be set there.
        disposables.add(
                dataStorage.dvirDao().findDvir(inspectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { inspection: DvirInspection2 -> onInspectionLoaded(inspection) },
                                { throwable: Throwable -> onInspectionError(throwable) }
                        ))
    }

    private fun onInspectionLoaded(inspection: DvirInspection2) {
        // With no current driver, the method returns without publishing, so infoState keeps no
        // value.
        val driverId = driverManager.currentDriver?.infoId ?: return

        val isEditable = inspection.canBeEditedBy(driverId)
        val infoItems = buildInfoItems(inspection)
        val noteItems = buildNoteItems(inspection)

        infoState.value = InspectionInfoState(isEditable, infoItems, noteItems)
    }

    private fun onInspectionError(throwable: Throwable) {
        Logger.e(TAG, throwable)

        errors.value = throwable
    }

    private fun buildInfoItems(inspection: DvirInspection2): List<InfoItem> {
        val infoItems: MutableList<InfoItem> = ArrayList()
        // The when is an expression over the enum with no else branch, so a new inspection type
        // fails to compile until it gets a label here.
        val type: (Context) -> String = when (inspection.inspectionType) {
            DvirInspectionType.VEHICLE -> { context: Context -> context.getString(R.string.dvir_inspection_type_vehicle) }
            DvirInspectionType.PRE_TRIP -> { context: Context -> context.getString(R.string.dvir_inspection_type_pre_trip) }
            DvirInspectionType.POST_TRIP -> { context: Context -> context.getString(R.string.dvir_inspection_type_post_trip) }
        }
        // The order of the add calls fixes the row order: type, time, date, CMV number, trailers,
        // location.
        infoItems.add(InfoItem(R.string.dvir_inspection_view_label_inspection_type, type))
        // Time and date differ only in the format resource; both render inspection.dateTime in the
        // terminal time zone.
        val time = { ctx: Context ->
            val inspectionTimeZone = eldState.company.terminalTimeZoneId
            val localizedTimeFormatter = Clock.getDateFormat(ctx.getString(R.string.dvir_inspection_time_format))
            Clock.formatDate(
                localizedTimeFormatter,
                inspection.dateTime,
                inspectionTimeZone
            )
        }
        infoItems.add(InfoItem(R.string.dvir_inspection_time_hint, time))
        val date = { ctx: Context ->
            val inspectionTimeZone = eldState.company.terminalTimeZoneId
            val localizedDateFormatter = Clock.getDateFormat(ctx.getString(R.string.dvir_inspection_date_format))
            Clock.formatDate(
                localizedDateFormatter,
                inspection.dateTime,
                inspectionTimeZone
            )
        }
        infoItems.add(InfoItem(R.string.dvir_inspection_date_hint, date))
        // The plain fields ignore the Context and are returned as stored.
        val cmvNumber = { _: Context -> inspection.cmvNumber }
        infoItems.add(InfoItem(R.string.dvir_inspection_view_label_cmv_number, cmvNumber))
        val trailers = { _: Context -> inspection.trailerIds }
        infoItems.add(InfoItem(R.string.dvir_inspection_trailer_ids_hint, trailers))
        val location = { _: Context -> inspection.location }
        infoItems.add(InfoItem(R.string.dvir_inspection_location_hint, location))
        return infoItems
    }

    private fun buildNoteItems(inspection: DvirInspection2): List<NoteItem> {
        // Each note is paired with its dateTime so the sort key travels with the built NoteItem;
        // the key is dropped again on return.
        val sortableNotes = inspection.notes
                .map { note: DvirInspectionNote ->
                    val noteItem = NoteItem(
                            note.note,
                            { ctx ->
                                ctx.getString(
                                        R.string.dvir_inspection_note_author_name_formatter,
                                        note.reporterName,
                                        getRoleDisplayedName(ctx, note.reporterRole)
                                )
                            },
                            { ctx ->
                                val inspectionTimeZone = eldState.company.terminalTimeZoneId
                                val localizedDateFormatter =
                                        Clock.getDateFormat(ctx.getString(R.string.dvir_inspection_note_datetime_format))
                                Clock.formatDate(
                                        localizedDateFormatter,
                                        note.dateTime,
                                        inspectionTimeZone
                                )
                            },
                            note.uuid
                    )
                    Pair(note.dateTime, noteItem)
                }
                .toMutableList()

        // newest notes first
        if (sortableNotes.size > 1) {
            // DescendingDateComparator expects each pair's first element to be a Long.
            sortableNotes.sortWith(DescendingDateComparator())
        }

        return sortableNotes.map { it.second }
    }

    /**
     * Only two labels exist: REVIEWER is shown with the driver label, and both mechanic roles
     * share one label.
     */
    private fun getRoleDisplayedName(context: Context, role: DvirRole): String {
        return when (role) {
            DvirRole.DRIVER, DvirRole.REVIEWER -> context.getString(R.string.dvir_role_driver)
            DvirRole.MOBILE_MECHANIC, DvirRole.WEB_MECHANIC -> context.getString(R.string.dvir_role_mechanic)
        }
    }

    /**
     * Exposed as read-only LiveData, so only this class publishes state.
     */
    override fun getInfoState(): LiveData<InspectionInfoState> = infoState

    fun getErrors(): LiveData<Throwable> = errors

    /**
     * Cancels a load still in flight; after this, no further state or error is published.
     */
    fun dispose() {
        disposables.dispose()
    }

    private class DescendingDateComparator<T> : Comparator<T> {
        /**
         * Swapping the arguments reverses the order. For dates 100 and 200, compare(100, 200)
         * calls compareValues(200, 100), which is positive, so 200 sorts first.
         */
        override fun compare(o1: T, o2: T): Int {
            val leftDate = (o1 as Pair<*, *>).first as Long
            val rightDate = (o2 as Pair<*, *>).first as Long

            // descending order
            return compareValues(rightDate, leftDate)
        }
    }

    companion object {
        private const val TAG = "InspectionGeneralInfoTab"
    }
}
