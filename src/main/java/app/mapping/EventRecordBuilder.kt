/*
 * Assembles one Event2 log record from the current ELD, driver and vehicle state. The constructor
 * seeds a mutable prototype with a random UUID, the current time, the event's type, code and
 * origin, and the app and agent ids; init then adds driver or unidentified-driver details and
 * engine statistics. Callers chain setters, then call build, finishAndPost or publish. build and
 * finishAndPost first run refresh, which recomputes indicators and location. finishAndPost and
 * publish also assign a sequence id once and post the record through EventPublisher.
 */
package app.mapping

import android.text.TextUtils
import app.eld.model.AhnrInfo
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import location.LocationFormatter
import events.EventPublisher
import time.Clock
import java.util.Calendar
import java.util.UUID

/**
 * A null driverInCompanyWithInfo selects the unidentified-driver path in init, which leaves
 * driverId and companyId null.
 */
class EventRecordBuilder(
    private val eldState: EldState,
    private val autoAgentController: AutoAgentController,
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val driverManager: DriverManager,
    type: EventType,
    code: Int,
    origin: EventOrigin,
    driverInCompanyWithInfo: DriverInCompanyWithInfo?,
) {
    /**
     * Every setter and refresh mutates this single prototype, and build copies it into a new
     * Event2. sortPriority is computed once from the initial type and code, so a code later
     * changed in applyState does not change it.
     */
    private val builder: EventBuilderPrototype =
        EventBuilderPrototype(
            UUID.randomUUID().toString(),
            eldState.getApplicationId(),
            Clock.now(),
            type,
            code,
            origin,
            SortPriority.forEventType(type, code),
            EventStatus.ACTIVE,
            EventMalfunctionDiagnosticCode.UNDEFINED,
            EventMalfunctionDiagnosticDescription.UNDEFINED,
            eldState.operatingZone
        ).apply {
            agentId = autoAgentController.getSerialNumber()
        }

    init {
        if (driverInCompanyWithInfo != null) {
            builder.driverId = driverInCompanyWithInfo.infoId
            builder.companyId = eldState.company.id
            builder.terminalTimeZoneId = eldState.company.terminalTimeZoneId
            // The non-null assertion throws if the info has no driverInCompany.
            val driver = driverInCompanyWithInfo.driverInCompany!!
            builder.originator = driver.eldUserName
            // The VIN comes from live vehicle data and may be null when none has arrived.
            val vin = autoAgentController.getVehicleDataSubject().value?.value?.vin
            builder.vin = vin
            // cmvNumber is copied only while vehicle data is present, but trailer and shipping
            // document numbers are copied whenever log information exists for the driver.
            driverManager.getDriverLogInformation(driverInCompanyWithInfo.infoId)?.let {
                if (autoAgentController.hasVehicleData()) {
                    builder.cmvNumber = it.cmvNumber
                }
                builder.trailerNumbers = it.trailerNumbers
                builder.shippingDocumentNumber = it.shippingDocumentNumber
            }
        } else {
            builder.terminalTimeZoneId = eldState.company.terminalTimeZoneId
            builder.vin = eldState.vin
            builder.originator = "Unidentified Driver"
        }
        // Engine hours and odometer are captured once here. The millisecond-truncated time
        // replaces dateTime, but editDateTime keeps the untruncated time that was taken when the
        // prototype was created.
        val statistic = connectedVehicleInfoProvider.engineStatistic
        setDateTime(Clock.now())
        builder.engineHourStart = statistic.engineHourStart
        builder.engineHourTotal = statistic.engineHourTotal
        builder.odometerStart = statistic.odometerStart
        builder.odometerTotal = statistic.odometerTotal
        builder.syncState = false
    }

    /**
     * Set only by setLocationStatus and never reset, so after that call every later refresh leaves
     * the coordinates, description and status alone.
     */
    private var locationGiven = false

    // Assigns the next sequence id if none is set yet
    private fun ensureWebId() {
        // Fills sequenceId, not webId, which stays null. A new id is drawn only when none is set,
        // so repeated finishAndPost or publish calls on one builder use up just one id.
        if (builder.sequenceId == null) {
            builder.sequenceId = EldStatePreferences.nextEventSequenceId()
        }
    }

    private fun applyState(
        isActiveDriver: Boolean,
        jumpOut: Boolean
    ) {
        val connectedVehicle = connectedVehicleInfoProvider.connectedVehicle
        val location = connectedVehicle?.location
        val measurementSystem = eldState.getMeasurementSystem()
        // Coordinates come from the connected vehicle's location, and that location may be null
        // when no vehicle is connected.
        val state = LocationFormatter
            .format(eldState, autoAgentController.hasVehicleData(), location, isActiveDriver, measurementSystem)
        // A location given through setLocationStatus (typed by the driver) is kept.
        if (!locationGiven) {
            builder.latitude = state.latitude
            builder.longitude = state.longitude
            builder.locationDescription = state.locationDescription
            builder.latitudeLongitudeStatus = state.latitudeLongitudeStatus
        }
        // The distances are overwritten on every refresh, even when the driver supplied the
        // location.
        builder.distanceSinceLastValidCoordinatesUsa = state.distanceUsa
        builder.distanceSinceLastValidCoordinatesCanada = state.distanceCanada

        // For a jumped-out driver, ENGINE code 1 becomes 2 and 3 becomes 4; other engine codes are
        // unchanged. INTERMEDIATE_LOG is forced to code 2. Because a second pass sees the
        // already-mapped code, running refresh twice gives the same result.
        if (jumpOut) {
            when (builder.type) {
                EventType.ENGINE -> when (builder.code) {
                    1 -> builder.code = 2
                    3 -> builder.code = 4
                }
                EventType.INTERMEDIATE_LOG -> builder.code = 2
                else -> {}
            }
            // Non-engine events of a jumped-out driver lose the engine hours and odometer captured
            // in init.
            if (builder.type != EventType.ENGINE) {
                builder.engineHourStart = null
                builder.engineHourTotal = null
                builder.odometerStart = null
                builder.odometerTotal = null
            }
        }
    }

    fun finishAndPost(): Event2 {
        // The sequence id is assigned before refresh and build so that the posted record carries
        // it. driverId may be null on the unidentified-driver path when the active and jump-out
        // checks run.
        ensureWebId()
        refresh(
            LogFormatter.isDriverActive(
                driverManager,
                builder.driverId
            ), LogFormatter.isDriverJumpedOut(eldState, driverManager, builder.driverId)
        )
        val record = builder.build()
        EventPublisher.get().post(record)
        return record
    }

    /**
     * Unlike finishAndPost, this neither assigns a sequence id nor posts, so sequenceId stays null
     * unless publish or finishAndPost ran earlier on this builder.
     */
    fun build(): Event2 {
        refresh(
            LogFormatter.isDriverActive(driverManager, builder.driverId),
            LogFormatter.isDriverJumpedOut(eldState, driverManager, builder.driverId)
        )
        return builder.build()
    }

    fun publish(): Event2 {
        ensureWebId()
        // No refresh happens here. The indicators keep their false defaults and the location
        // fields stay null unless refresh or setLocationStatus was called first.
        val eventRecord = builder.build()
        EventPublisher.get().post(eventRecord)
        return eventRecord
    }

    /**
     * Null until applyState or setLocationStatus has set a status.
     */
    val locationStatus: EventLocationStatusCode?
        get() = builder.latitudeLongitudeStatus

    fun refresh(isActiveLogGroup: Boolean, jumpOut: Boolean): EventRecordBuilder {
        // Each indicator is true when the subject holds at least one entry. The non-null
        // assertions throw if a subject has no value yet.
        builder.malfunctionIndicator = eldState.getMalfunctionsSubject().value!!.isNotEmpty()
        builder.dataDiagnosticIndicator = eldState.getDataDiagnosticsSubject().value!!.isNotEmpty()
        // Location fields are recomputed from the connected vehicle here, unless they were set
        // through setLocationStatus.
        applyState(isActiveLogGroup, jumpOut)
        return this
    }

    fun setAhnrData(ahnrData: AhnrInfo): EventRecordBuilder {
        builder.ahnrData = ahnrData
        return this
    }

    fun setCertificationVersion(certificationVersion: Long?): EventRecordBuilder {
        builder.certificationVersion = certificationVersion
        return this
    }

    fun setCertifiedLogId(certifiedLogId: Long): EventRecordBuilder {
        builder.certifiedLogId = certifiedLogId
        return this
    }

    /**
     * A null or empty comment clears both fields. Otherwise the comment originator is copied from
     * the originator set in init, either the driver's ELD user name or the unidentified-driver
     * label.
     */
    fun setComment(comment: String?): EventRecordBuilder {
        if (TextUtils.isEmpty(comment)) {
            builder.comment = null
            builder.commentOriginator = null
        } else {
            builder.comment = comment
            builder.commentOriginator = builder.originator
        }
        return this
    }

    fun setDateTime(dateTime: Long): EventRecordBuilder {
        // Drops the sub-second part, so for example 1000123 ms is stored as 1000000 ms. Clearing
        // milliseconds gives the same result in any time zone.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateTime
        calendar.clear(Calendar.MILLISECOND)
        builder.dateTime = calendar.timeInMillis
        return this
    }

    fun setOffDutyTimeDeferred(offDutyTimeDeferred: Long): EventRecordBuilder {
        builder.offDutyTimeDeferred = offDutyTimeDeferred
        return this
    }

    /**
     * Marks the location as driver-supplied so that applyState no longer overwrites it.
     */
    fun setLocationStatus(
        latitudeLongitudeStatus: EventLocationStatusCode,
        locationDescription: String?
    ): EventRecordBuilder {
        locationGiven = true
        builder.locationDescription = locationDescription
        builder.latitudeLongitudeStatus = latitudeLongitudeStatus
        // Any status other than AUTOMATIC clears the coordinates. AUTOMATIC keeps whatever
        // coordinates an earlier refresh set, or null if none ran.
        if (latitudeLongitudeStatus != EventLocationStatusCode.AUTOMATIC) {
            builder.latitude = null
            builder.longitude = null
        }
        return this
    }

    fun setMalfunctionDiagnostic(
        malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode,
        malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription
    ): EventRecordBuilder {
        builder.malfunctionDiagnosticCode = malfunctionDiagnosticCode
        builder.malfunctionDiagnosticDescription = malfunctionDiagnosticDescription
        return this
    }

    /**
     * Replaces the random UUID assigned in the constructor.
     */
    fun setUuid(uuid: String): EventRecordBuilder {
        builder.uuid = uuid
        return this
    }

    /**
     * Holds every Event2 field in mutable form. operatingZone alone is read-only and fixed at
     * construction. editDateTime defaults to the dateTime passed in at construction.
     */
    private data class EventBuilderPrototype(
        var uuid: String,
        var sourceAppId: String,
        var dateTime: Long,
        var type: EventType,
        var code: Int,
        var origin: EventOrigin,
        var sortPriority: SortPriority,
        var status: EventStatus,
        var malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode,
        var malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription,
        val operatingZone: OperatingZone,
        var webId: Long? = null,
        var companyId: Long? = null,
        var driverId: Long? = null,
        var agentId: String? = null,
        var certificationVersion: Long? = null,
        var certifiedLogId: Long? = null,
        var checksumUsa: String? = null,
        var checksumCanada: String? = null,
        var cmvNumber: String? = null,
        var vin: String? = null,
        var comment: String? = null,
        var commentOriginator: String? = null,
        var dataDiagnosticIndicator: Boolean = false,
        var distanceSinceLastValidCoordinatesUsa: Int? = null,
        var distanceSinceLastValidCoordinatesCanada: Int? = null,
        var latitude: String? = null,
        var longitude: String? = null,
        var latitudeLongitudeStatus: EventLocationStatusCode? = null,
        var locationDescription: String? = null,
        var malfunctionIndicator: Boolean = false,
        var odometerStart: Double? = null,
        var odometerTotal: Double? = null,
        var engineHourStart: Long? = null,
        var engineHourTotal: Long? = null,
        var originator: String? = null,
        var sequenceId: Long? = null,
        var shippingDocumentNumber: String? = null,
        var syncState: Boolean = false,
        var terminalTimeZoneId: Long? = null,
        var trailerNumbers: String? = null,
        var version: Long? = null,
        var offDutyTimeDeferred: Long? = null,
        var ahnrData: AhnrInfo? = null,
        var editDateTime: Long? = dateTime
    ) {
        // Passes the fields to Event2 by position, so their order must follow the Event2
        // constructor. The assertion on terminalTimeZoneId throws when the company's terminal time
        // zone id was null in init.
        fun build() =
            Event2(
                uuid,
                webId,
                companyId,
                driverId,
                sourceAppId,
                agentId,
                certificationVersion,
                certifiedLogId,
                checksumUsa,
                checksumCanada,
                cmvNumber,
                vin,
                code,
                comment,
                commentOriginator,
                dataDiagnosticIndicator,
                dateTime,
                editDateTime,
                distanceSinceLastValidCoordinatesUsa,
                distanceSinceLastValidCoordinatesCanada,
                latitude,
                longitude,
                latitudeLongitudeStatus,
                locationDescription,
                malfunctionDiagnosticCode,
                malfunctionIndicator,
                malfunctionDiagnosticDescription,
                odometerStart,
                odometerTotal,
                engineHourStart,
                engineHourTotal,
                origin,
                originator,
                sequenceId,
                shippingDocumentNumber,
                sortPriority,
                status,
                syncState,
                terminalTimeZoneId!!,
                trailerNumbers,
                type,
                version,
                offDutyTimeDeferred,
                ahnrData,
                operatingZone
            )
    }
}
