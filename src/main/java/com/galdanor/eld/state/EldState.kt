/*
 * Holds the app's current ELD session state, such as company, operating zone, VIN, log details,
 * motion and pending flags, malfunctions, diagnostics and auth data, in RxJava BehaviorSubjects
 * and coroutine StateFlows, and persists part of it in a PreferenceStore. The init block restores
 * the operating zone, VIN, company id, application id and auto agent ids from storage before any
 * caller reads them. Setters push values into the subjects, most only when the value changes, and
 * observers get the latest value on subscribe. In emulation mode the VIN, auto agent id and
 * firmware id are kept in memory only, and switching back to REAL reloads them from storage. The
 * certification id and the ELD identifier are derived from the device generation resolved from the
 * last auto agent id.
 */
package com.galdanor.eld.state

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import device.AppDeviceRegistry as DeviceGenerationResolver
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import logging.Logger
import app.prefs.PreferenceStore
import app.prefs.getJsonOrDefault
import app.prefs.getLongOrNull
import app.prefs.putLong
import com.galdanor.common.utils.DeviceUtils
import com.galdanor.common.utils.OptionalValue
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.eld.repository.Country
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.serverapi.JsonUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.await
import lornedex.TimelineSplitRules
import time.Clock
import java.util.Locale
import java.util.UUID

/**
 * secureStorage backs every persisted value here, while context is used only once in init to read
 * appName.
 */
class EldState(context: Context, private val secureStorage: PreferenceStore) {

    /**
     * EMULATION stops setVin, setLastAutoAgentId and setLastFirmwareId from writing to storage,
     * and setApplicationMode reloads the stored values when the mode becomes REAL again.
     */
    enum class ApplicationMode {
        REAL,
        EMULATION
    }

    @Keep
    data class LogInformation(
        var vin: String? = null,
        var cmvNumber: String? = null,
        var shippingDocumentNumber: String? = null,
        var trailerNumbers: String? = null
    )

    /**
     * timeOut defaults to 0, and only IN_MOTION carries a non-zero value (3000).
     */
    enum class MotionStatus(val timeOut: Long = 0) {
        STATIONARY,
        NOT_STATIONARY,
        IN_MOTION(3000)
    }

    /**
     * Seeded with emptyCompany(), so the company getter's !! always has a value, even before
     * setCompany.
     */
    private val companySubject = BehaviorSubject.createDefault(emptyCompany())
    private val companyIdSubject: BehaviorSubject<OptionalValue<Long>> =
        BehaviorSubject.createDefault(OptionalValue.empty())
    private val logInformationSubject: BehaviorSubject<LogInformation> =
        BehaviorSubject.createDefault(LogInformation())
    private val vinSubject: BehaviorSubject<OptionalValue<String>> =
        BehaviorSubject.createDefault(OptionalValue.empty())
    private val motionStatusSubject: BehaviorSubject<MotionStatus> =
        BehaviorSubject.createDefault(MotionStatus.STATIONARY)
    /**
     * Has no default, but both branches of init emit a zone, so the operatingZone getter has a
     * value once construction ends.
     */
    private val operatingZoneSubject = BehaviorSubject.create<OperatingZone>()
    private val pendingSubject = BehaviorSubject.createDefault(false)
    private val enabledSubject = BehaviorSubject.createDefault(false)

    data class EldAuthValueData(
        val authValue: String,
        val requestLatitude: String?,
        val requestLongitude: String?,
        val requestOdometer: Double?,
        val requestEngineHours: Long?
    )

    data class EngineStatistic(
        val engineHourStart: Long? = null,
        val engineHourTotal: Long? = null,
        val odometerStart: Double? = null,
        val odometerTotal: Double? = null
    )

    private val authValueFlow = MutableStateFlow<EldAuthValueData?>(null)

    private val malfunctionsSubject = BehaviorSubject.createDefault(listOf<Malfunction>())

    private val dataDiagnosticsSubject = BehaviorSubject.createDefault(listOf<DataDiagnostic>())

    private val applicationModeFlow = MutableStateFlow(ApplicationMode.REAL)

    private var applicationId: String? = null // "android_" followed by a random UUID

    private var certificationId: String? = null // ELD certification id for the current device generation

    /**
     * Loaded from storage in init and again whenever the mode switches to REAL; otherwise changed
     * only through setLastAutoAgentId.
     */
    var lastAutoAgentId: String? = null
        private set

    var lastFirmwareId: Long? = null
        private set

    val appName: String

    /**
     * Property initializers and this block run in source order, so applicationModeFlow, declared
     * above, is already REAL when setVin reads isEmulation here.
     */
    init {
        val operatingZoneId = secureStorage.get(KEY_LAST_OPERATION_ZONE)
        // With no stored zone, a French default locale picks CANADA_SOUTH and any other picks USA;
        // the choice is written back so later starts take the else branch.
        if (null == operatingZoneId) {
            val defaultOperatingZone =
                if (DeviceUtils.isFrenchLocale(Locale.getDefault())) {
                    OperatingZone.CANADA_SOUTH.storageValue
                } else {
                    OperatingZone.USA.storageValue
                }
            val operatingZone = OperatingZone.fromValue(defaultOperatingZone)
            operatingZoneSubject.onNext(operatingZone)
            secureStorage.put(KEY_LAST_OPERATION_ZONE, operatingZone.storageValue)
        } else {
            val operatingZone = OperatingZone.fromValue(operatingZoneId)
            operatingZoneSubject.onNext(operatingZone)
        }
        // Goes through setVin, so in REAL mode the restored VIN is written back to storage and
        // emitted.
        loadVehicleVin()
        // Re-stores and emits the saved id; when none is stored, companyIdSubject stays empty.
        saveLastCompanyId(secureStorage.getLongOrNull(KEY_LAST_COMPANY_ID))
        applicationId = secureStorage[KEY_APPLICATION_ID]
        // isEmpty covers both null and "", so a new id is generated only when none is stored, and
        // it is persisted so later starts reuse it.
        if (TextUtils.isEmpty(applicationId)) {
            saveApplicationId(
                "android_" + UUID.randomUUID()
            )
        }
        appName = context.getString(2132018337)

        loadAutoAgentIds()
    }

    /**
     * Follows the last saved company id, not the current company; resetCompany and a company with
     * a null id leave it unchanged.
     */
    val companyId: Long?
        get() = companyIdSubject.value?.value

    val vin: String?
        get() = vinSubject.value?.value

    val logInformation: LogInformation
        get() = logInformationSubject.value!!

    val motionStatus: MotionStatus
        get() = motionStatusSubject.value!!

    val isPending: Boolean
        get() = pendingSubject.value!!

    val isEmulation: Boolean
        get() = applicationModeFlow.value == ApplicationMode.EMULATION

    val isEnabled: Boolean
        get() = enabledSubject.value!!

    /**
     * Subscribers get the current value first, and repeated equal values are dropped.
     */
    fun observeCompanyIdChanges(): Observable<OptionalValue<Long>> {
        return companyIdSubject.distinctUntilChanged()
    }

    /**
     * Returns the subject itself, so values emitted on it skip setOperatingZone's logging and
     * storage write.
     */
    fun getOperatingZoneSubject(): BehaviorSubject<OperatingZone> {
        return operatingZoneSubject
    }

    fun getVinSubject(): BehaviorSubject<OptionalValue<String>> {
        return vinSubject
    }

    fun getMalfunctionsSubject(): BehaviorSubject<List<Malfunction>> {
        return malfunctionsSubject
    }

    private fun loadAutoAgentIds() {
        // lastFirmwareId is null when nothing was stored.
        lastAutoAgentId = secureStorage[KEY_LAST_AA_ID]
        lastFirmwareId = secureStorage.getLongOrNull(KEY_LAST_AA_FW_ID)
    }

    private fun loadVehicleVin() {
        setVin(secureStorage[KEY_LAST_VEHICLE_VIN])
    }

    /**
     * A null id is ignored, leaving the previous stored id and the subject's value in place.
     */
    private fun saveLastCompanyId(companyId: Long?) {
        if (companyId != null) {
            secureStorage.putLong(KEY_LAST_COMPANY_ID, companyId)
            companyIdSubject.onNext(OptionalValue.of(companyId))
        }
    }

    /**
     * For example, companyId 42 gives "KEY_LOG_INFORMATION_42". Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private fun getLogInformationKey(companyId: Long): String {
        return String.format(
            Locale.US,
            "%s_%d",
            KEY_LOG_INFORMATION,
            companyId
        )
    }

    /**
     * Placeholder with a null id, so observeCompanyIdValues maps it to an empty OptionalValue.
     */
    private fun emptyCompany(): Company2 {
        return Company2(
            null, "", "", "", null, 0L, "", SubscriptionStatus.ACTIVE, null, null,
            false, false, null, null, null, false
        )
    }

    /**
     * Reads storage only and returns a blank LogInformation as the default; it does not update
     * logInformationSubject.
     */
    fun loadLogInformation(companyId: Long): LogInformation {
        return secureStorage.getJsonOrDefault(
            getLogInformationKey(companyId),
            LogInformation::class.java, LogInformation()
        )
    }

    fun observeLogInformation(): Observable<LogInformation> {
        return logInformationSubject
    }

    fun observeMotionStatus(): Observable<MotionStatus> {
        return motionStatusSubject
    }

    /**
     * Completes on the first true value of pendingSubject. Because the subject replays its latest
     * value, it completes at once if pending is already true, and otherwise waits.
     */
    fun awaitPendingCompletable(): Completable {
        return pendingSubject
            .filter { p: Boolean -> p }
            .take(1)
            .ignoreElements()
    }

    /**
     * Persists only. Observers see a change only through updateLogInformation.
     */
    fun saveLogInformation(companyId: Long, logInformation: LogInformation) {
        secureStorage.put(
            getLogInformationKey(companyId),
            JsonUtils.toJson(logInformation)
        )
    }

    fun setPending(pending: Boolean) {
        pendingSubject.onNext(pending)
    }

    fun saveApplicationId(applicationId: String) {
        secureStorage.put(KEY_APPLICATION_ID, applicationId)
        this.applicationId = applicationId
    }

    /**
     * Does nothing if the mode is unchanged. On a change to REAL, in-memory auto agent ids and the
     * VIN set during emulation are replaced by the stored ones, and the VIN is re-emitted.
     */
    fun setApplicationMode(mode: ApplicationMode) {
        if (applicationModeFlow.value != mode) {
            applicationModeFlow.value = mode
            if (!isEmulation) {
                loadAutoAgentIds()
                loadVehicleVin()
            }
        }
    }

    /**
     * The clock's company zone is set on every call, even for an equal company; the subject and
     * the saved id change only when the company differs.
     */
    fun setCompany(company: Company2) {
        Clock.setCompanyZone(company.id, company.terminalTimeZoneId)
        if (this.company != company) {
            companySubject.onNext(company)
            saveLastCompanyId(company.id)
        }
    }

    /**
     * The zone is written to storage on every call, while logging and emission happen only on a
     * change.
     */
    fun setOperatingZone(oz: OperatingZone) {
        if (operatingZone != oz) {
            Logger.info(
                "EldState",
                "Change current operation zone from $operatingZone to $oz"
            )
            operatingZoneSubject.onNext(oz)
        }
        secureStorage.put(KEY_LAST_OPERATION_ZONE, oz.storageValue)
    }

    fun setDataDiagnostics(dataDiagnostics: List<DataDiagnostic>) {
        dataDiagnosticsSubject.onNext(dataDiagnostics)
    }

    fun setAuthValue(value: EldAuthValueData?) {
        authValueFlow.value = value
    }

    fun getApplicationModeFlow(): MutableStateFlow<ApplicationMode> {
        return applicationModeFlow
    }

    /**
     * In emulation only the in-memory value changes, and it is overwritten from storage when the
     * mode returns to REAL.
     */
    fun setLastFirmwareId(firmwareId: Long) {
        lastFirmwareId = firmwareId
        if (!isEmulation) {
            secureStorage.putLong(KEY_LAST_AA_FW_ID, lastFirmwareId)
        }
    }

    suspend fun awaitPendingCleared() {
        awaitPendingCompletable().await()
    }

    /**
     * The certification id is recomputed from the new id before lastAutoAgentId is assigned.
     */
    fun setLastAutoAgentId(autoAgentId: String) {
        updateCertificationId(autoAgentId)
        lastAutoAgentId = autoAgentId
        if (!isEmulation) {
            secureStorage.put(KEY_LAST_AA_ID, lastAutoAgentId)
        }
    }

    /**
     * Always emits, even when the VIN is unchanged; a null VIN becomes an empty OptionalValue.
     */
    fun setVin(vin: String?) {
        if (!isEmulation) {
            secureStorage.put(KEY_LAST_VEHICLE_VIN, vin)
        }
        vinSubject.onNext(OptionalValue.ofNullable(vin))
    }

    /**
     * Clears only the company; companyIdSubject and the stored company id keep their values.
     */
    fun resetCompany() {
        companySubject.onNext(emptyCompany())
    }

    /**
     * Data-class equality compares all four fields, so an equal value is not re-emitted.
     */
    fun updateLogInformation(logInformation: LogInformation) {
        if (this.logInformation != logInformation) {
            logInformationSubject.onNext(logInformation)
        }
    }

    /**
     * Each driver's infoId is used as the storage key where other callers pass a company id, and
     * observers get a single emission after the loop.
     */
    fun saveLogInformationForDrivers(
        logInformation: LogInformation,
        drivers: List<DriverInCompanyWithInfo>
    ) {
        for (driver in drivers) {
            saveLogInformation(driver.infoId, logInformation)
        }
        updateLogInformation(logInformation)
    }

    /**
     * Derived from companySubject, so unlike observeCompanyIdChanges it emits empty after
     * resetCompany. Mapping and downstream work run on the IO scheduler.
     */
    fun observeCompanyIdValues(): Observable<OptionalValue<Long>> {
        return companySubject
            .observeOn(Schedulers.io())
            .map { OptionalValue.ofNullable<Long>(it.id) }
            .distinctUntilChanged()
    }

    fun setMalfunctions(malfunctions: List<Malfunction>) {
        malfunctionsSubject.onNext(malfunctions)
    }

    fun setMotionStatus(status: MotionStatus) {
        if (motionStatusSubject.value != status) {
            motionStatusSubject.onNext(status)
        }
    }

    fun setEnabled(enabled: Boolean) {
        if (enabledSubject.value != enabled) {
            enabledSubject.onNext(enabled)
        }
    }

    /**
     * SECOND reads the AA2 key and every other generation reads the AA3 key; a missing stored
     * value becomes "".
     */
    private fun updateCertificationId(autoAgentId: String?) {
        val generation = DeviceGenerationResolver.resolve(autoAgentId)

        certificationId = when (generation) {
            DeviceGeneration.SECOND -> {
                secureStorage.get(KEY_ELD_CANADA_AA2_CERTIFICATION_ID)
            }

            else -> {
                secureStorage.get(KEY_ELD_CANADA_AA3_CERTIFICATION_ID)
            }
        } ?: ""
    }

    val company: Company2
        get() = companySubject.value!!

    fun createSessionInfo(): TimelineSplitRules {
        return TimelineSplitRules(null, company)
    }

    var operatingZone: OperatingZone
        get() = operatingZoneSubject.value!!
        @JvmName("putOperatingZone") set(value) = setOperatingZone(value)

    fun getOperatingZoneValue(): Int {
        return operatingZone.id.toInt()
    }

    fun getMeasurementSystem(): MeasurementSystem {
        return operatingZone.measurementSystem
    }

    fun getDataDiagnosticsSubject(): BehaviorSubject<List<DataDiagnostic>> {
        return dataDiagnosticsSubject
    }

    fun getAuthValueFlow(): MutableStateFlow<EldAuthValueData?> {
        return authValueFlow
    }

    fun getAuthValue(): EldAuthValueData? {
        return authValueFlow.value
    }

    fun observeEnabled(): Observable<Boolean> {
        return enabledSubject
    }

    /**
     * init always sets applicationId, either from storage or freshly generated, so the !! holds
     * after construction.
     */
    fun getApplicationId(): String {
        return applicationId!!
    }

    /**
     * Recomputed lazily when null or empty. If storage holds no certification id, the result stays
     * "" and the lookup is retried on every call.
     */
    fun getCertificationId(): String {
        if (certificationId.isNullOrEmpty()) {
            updateCertificationId(lastAutoAgentId)
        }
        return certificationId ?: ""
    }

    // Canadian zones use the device-generation specific identifier
    fun getEldIdentifier(): String {
        if (operatingZone.country == Country.CANADA) {
            return getCanadaEldIdentifier()
        }
        return "EZLAND"
    }

    /**
     * Uses the same generation split as updateCertificationId: SECOND gives "EZAND2" and anything
     * else gives "EZAND3".
     */
    fun getCanadaEldIdentifier(): String {
        if (DeviceGenerationResolver.resolve(lastAutoAgentId) == DeviceGeneration.SECOND) {
            return "EZAND2"
        }
        return "EZAND3"
    }

    /**
     * These strings are the storage keys themselves, so changing one leaves previously saved
     * values unreachable.
     */
    companion object {
        private const val KEY_LAST_OPERATION_ZONE = "KEY_LAST_OPERATION_ZONE"
        private const val KEY_LAST_COMPANY_ID = "KEY_LAST_COMPANY_ID"
        private const val KEY_APPLICATION_ID = "KEY_APPLICATION_ID"
        private const val KEY_LOG_INFORMATION = "KEY_LOG_INFORMATION"
        private const val KEY_LAST_AA_ID = "LastAAId"
        private const val KEY_LAST_AA_FW_ID = "LastAAFwId"
        private const val KEY_LAST_VEHICLE_VIN = "KEY_LAST_VEHICLE_VIN"
        private const val KEY_ELD_CANADA_AA2_CERTIFICATION_ID = "KEY_ELD_CANADA_AA2_CERTIFICATION_ID"
        private const val KEY_ELD_CANADA_AA3_CERTIFICATION_ID = "KEY_ELD_CANADA_AA3_CERTIFICATION_ID"
    }
}
