/*
 * Turns one stored inspection, picked by the id passed in, into display state for a general-info
 * tab. That state holds three things: whether the current driver may edit the inspection, a fixed
 * list of labelled fields, and a list of note sections. The init block subscribes to the
 * database's observeInspection stream. Each emitted inspection is rebuilt into an
 * InspectionInfoState and sent through stateSubject; stream failures are logged and sent through
 * errorSubject. Field and section text is wrapped in Context lambdas, so callers resolve strings
 * later with their own Context.
 */
package inspection

import rules.InspectionRules
import logging.Logger
import formatting.OdometerFormatter
import androidx.lifecycle.B_2
import androidx.lifecycle.y_2
import android.content.Context
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import database.AppDatabase
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import time.Clock

class InspectionGeneralInfoViewModel(inspectionId: String) : InspectionStateSource {
    private val disposables = n5.a_2()

    private val errorSubject = B_2<Throwable>()
    private val stateSubject = B_2<InspectionInfoState>()

    val errors: y_2<Throwable>
        get() = errorSubject
    override val state: y_2<InspectionInfoState>
        get() = stateSubject

    /**
     * These are read from the AppComponents singleton at construction. eldState supplies the
     * company time zone for every Clock.formatDate label, and driverManager supplies the driver
     * checked in loadInspectionState.
     */
    private val eldState: EldState =
            AppComponents.instance.eldState
    private val driverManager: DriverManager =
            AppComponents.instance.driverManager
    private val repository: AppDatabase =
            AppComponents.instance.database

    init {
        // The subscription starts as soon as the object is built, so inspectionId is fixed for the
        // view model's lifetime. Each emission goes to loadInspectionState and a failure goes to
        // logError.
        disposables.c(
                repository
                        .settingsDao()
                        .observeInspection(inspectionId)
                        .s()
                        .F0(G5.a_2.c())
                        .l0(m5.a_2.a())
                        .B0(
                                { loadInspectionState(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Builds thirteen rows in a fixed display order. Each lambda captures this emission's
     * inspection e, and values are computed only when a caller invokes the producer with a
     * Context.
     */
    private fun buildInfoItems(e: DvirInspection2): List<InspectionInfoData> {
        val list = mutableListOf<InspectionInfoData>()
        list.add(InspectionInfoData(R.string.app_belrovan_label_date) { ctx ->
            inspectionDateLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_time) { ctx ->
            inspectionTimeLabel(e, ctx)
        })
        // The branch is chosen here from e.inspectionType, and only the string lookup is deferred.
        // The when has no else, so a new DvirInspectionType value will not compile until handled
        // here.
        list.add(
                InspectionInfoData(
                        R.string.app_belrovan_label_type,
                        when (e.inspectionType) {
                            DvirInspectionType.VEHICLE -> {
                                { ctx ->
                                    vehicleTypeLabel(ctx)
                                }
                            }
                            DvirInspectionType.PRE_TRIP -> {
                                { ctx ->
                                    preTripTypeLabel(ctx)
                                }
                            }
                            DvirInspectionType.POST_TRIP -> {
                                { ctx ->
                                    postTripTypeLabel(ctx)
                                }
                            }
                        }
                )
        )
        // This row and the next both format the same e.signatureDate and differ only in the format
        // string resource. this is passed because the companion helpers need the view model's
        // eldState.
        list.add(InspectionInfoData(R.string.app_signature_date) { ctx ->
            signatureDateLabel(
                    e,
                    this,
                    ctx
            )
        })
        list.add(InspectionInfoData(R.string.app_signed_by) { ctx ->
            signedByLabel(
                    e,
                    this,
                    ctx
            )
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_inspection_id) { ctx ->
            inspectionCodeLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_report_type) { ctx ->
            inspectionTitleLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_reference_type) { ctx ->
            inspectionSubtitleLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_driver_comment) { ctx ->
            inspectionRemarksLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_inspection_location) { ctx ->
            inspectionLocationLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_label_odometer_reading_metric) { ctx ->
            inspectionOdometerLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_inspection_id) { ctx ->
            inspectionIdLabel(e, ctx)
        })
        list.add(InspectionInfoData(R.string.app_belrovan_measurement_system_value) { ctx ->
            measurementLabel(e, ctx)
        })
        return list
    }

    /**
     * Each note becomes a section carrying its uuid, deferred title and date text, and the raw
     * note body. Sorting works on (dateTime, section) pairs, so the key is the note's raw Long
     * time, not formatted text. An empty notes list gives an empty result.
     */
    private fun buildSections(e: DvirInspection2): List<InspectionSection> {
        val sortingList = e.notes
                .map { note ->
                    val section = InspectionSection(
                            note.uuid,
                            { ctx ->
                                sectionTitle(note, this, ctx)
                            },
                            { ctx ->
                                sectionDate(note, this, ctx)
                            },
                            note.note
                    )
                    note.dateTime to section
                }
                .toMutableList()
        // Newest notes first
        sortingList
                .sortWith(PairLongDescendingComparator())
        return sortingList
                .map { pair ->
                    pair.second
                }
    }

    private class PairLongDescendingComparator : Comparator<Pair<Long, InspectionSection>> {
        override fun compare(o1: Pair<Long, InspectionSection>, o2: Pair<Long, InspectionSection>): Int {
            // Passes o2's key before o1's, reversing the order the call would give for (o1, o2).
            // For example, if that call orders ascending, keys 100, 300, 200 end up as 300, 200,
            // 100.
            return M5.a_2.a(o2.first, o1.first)
        }
    }

    private fun loadInspectionState(e: DvirInspection2) {
        // With no current driver the emission is dropped and nothing is sent, so observers keep
        // whatever state they last received, or none.
        val currentDriver = driverManager.currentDriver ?: return
        val infoId = currentDriver.infoId
        val isEditable = InspectionRules.isEditable(e, infoId)
        val infoItems = buildInfoItems(e)
        val sections = buildSections(e)
        stateSubject.o(InspectionInfoState(
                isEditable,
                infoItems,
                sections
        ))
    }

    /**
     * Logs under TAG first, then forwards the same Throwable to errors observers.
     */
    private fun logError(e: Throwable) {
        Logger.error(TAG, e)
        errorSubject.o(e)
    }

    fun dispose() {
        disposables.e()
    }

    companion object {
        private const val TAG = "InspectionGeneralInfoTab"

        /**
         * These helpers match the (Context) -> String? shape of InspectionInfoData.valueProducer,
         * which is why several take a ctx they never read.
         */
        private fun inspectionDateLabel(e: DvirInspection2, ctx: Context): String? {
            return e.date
        }

        private fun inspectionTimeLabel(e: DvirInspection2, ctx: Context): String? {
            return e.time
        }

        private fun vehicleTypeLabel(ctx: Context): String? {
            return ctx.getString(R.string.app_belrovan_inspection_type_vehicle)
        }

        private fun preTripTypeLabel(ctx: Context): String? {
            return ctx.getString(R.string.app_belrovan_inspection_type_pre_trip)
        }

        private fun postTripTypeLabel(ctx: Context): String? {
            return ctx.getString(R.string.app_belrovan_inspection_type_post_trip)
        }

        /**
         * Companion functions cannot reach instance fields, so the view model is passed in to read
         * the company time zone. The date pattern comes from a string resource, so it can vary by
         * locale.
         */
        private fun signatureDateLabel(e: DvirInspection2, vm: InspectionGeneralInfoViewModel, ctx: Context): String? {
            return Clock.formatDate(
                    Clock.parse(ctx.getString(R.string.app_belrovan_signature_date_format)),
                    e.signatureDate,
                    vm.eldState.company.timeZone
            )
        }

        private fun signedByLabel(e: DvirInspection2, vm: InspectionGeneralInfoViewModel, ctx: Context): String? {
            return Clock.formatDate(
                    Clock.parse(ctx.getString(R.string.app_belrovan_signed_by_format)),
                    e.signatureDate,
                    vm.eldState.company.timeZone
            )
        }

        private fun inspectionCodeLabel(e: DvirInspection2, ctx: Context): String? {
            return e.code
        }

        private fun inspectionTitleLabel(e: DvirInspection2, ctx: Context): String? {
            return e.title
        }

        private fun inspectionSubtitleLabel(e: DvirInspection2, ctx: Context): String? {
            return e.subtitle
        }

        private fun inspectionRemarksLabel(e: DvirInspection2, ctx: Context): String? {
            return e.remarks
        }

        private fun inspectionLocationLabel(e: DvirInspection2, ctx: Context): String? {
            return e.location
        }

        private fun inspectionOdometerLabel(e: DvirInspection2, ctx: Context): String? {
            return e.odometer
        }

        private fun inspectionIdLabel(e: DvirInspection2, ctx: Context): String? {
            return e.id
        }

        /**
         * Returns null unless both odometerValue and measurementSystem are present. Otherwise it
         * fills the measurement-system format with the formatted value and the localized system
         * name; the when has no else, so a new MeasurementSystem value must be handled there.
         */
        private fun measurementLabel(e: DvirInspection2, ctx: Context): String? {
            val value = e.odometerValue
            val system = e.measurementSystem
            return if (value == null || system == null) {
                null
            } else {
                ctx.getString(R.string.app_belrovan_measurement_system, OdometerFormatter.format(value),
                        ctx.getString(when (system) {
                            MeasurementSystem.METRIC -> R.string.app_measurement_system_metric
                            MeasurementSystem.IMPERIAL -> R.string.app_measurement_system_imperial
                        }))
            }
        }

        /**
         * The title format takes the reporter name and the role text from roleLabel.
         */
        private fun sectionTitle(note: DvirInspectionNote, vm: InspectionGeneralInfoViewModel, ctx: Context): String {
            return ctx.getString(R.string.app_belrovan_comment_title_fmt,
                    note.reporterName,
                    vm.roleLabel(ctx, note.reporterRole)
            )
        }

        private fun sectionDate(note: DvirInspectionNote, vm: InspectionGeneralInfoViewModel, ctx: Context): String {
            return Clock.formatDate(
                    Clock.parse(ctx.getString(R.string.app_belrovan_comment_date_format)),
                    note.dateTime,
                    vm.eldState.company.timeZone
            )
        }
    }

    /**
     * Collapses four roles into two labels: DRIVER and REVIEWER read as driver, and both mechanic
     * roles read as mechanic.
     */
    private fun roleLabel(ctx: Context, role: DvirRole): String {
        val labelRes = when (role) {
            DvirRole.DRIVER, DvirRole.REVIEWER -> R.string.app_driver
            DvirRole.MOBILE_MECHANIC, DvirRole.WEB_MECHANIC -> R.string.app_mechanic
        }

        return ctx.getString(labelRes)
    }
}
