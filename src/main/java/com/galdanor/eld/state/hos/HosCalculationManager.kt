/*
 * Keeps a shared state flow of hours-of-service results for the selected driver. After the ELD
 * state's pending work completes, it follows driver changes and picks a rule set by the driver's
 * country. It then observes timeline split rules and day start offsets, and streams status records
 * from that day start through a calculator into the result flow. A newer driver, split rule or day
 * start cancels the older inner stream through flatMapLatest, so the newest chain is the one that
 * keeps writing. A missing company, an unmatched country or a rule that is not found produces
 * null.
 */
package com.galdanor.eld.state.hos

import com.galdanor.eld.businesslogic.hos.toBreakAlgorithm
import com.galdanor.eld.businesslogic.hos.toHosRules
import com.galdanor.eld.repository.Country
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import app.repository.StatusDao as EcmDao
import app.repository.EventDao2 as UserDao
import database.AppDatabase
import hos.calculator2.HosRules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2 as EcmStatusRecord

class HosCalculationManager(
    private val dataStorage: AppDatabase,
    internal val eldState: EldState,
    private val driverManager: DriverManager,
) {
    /**
     * Set by the collector started in init; holds null until a result arrives, or when the driver
     * has no usable company or rules.
     */
    val hosResults: MutableStateFlow<HosResultState?> = MutableStateFlow(null)

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        coroutineScope.launch {
            // No driver is observed until this completable finishes; if it fails, this coroutine
            // ends and results stay null.
            eldState.awaitPendingCompletable().await()

            // Rx flatMap merges every observeDriverChanges stream started per drivers emission,
            // while the later flatMapLatest cancels the previous driver's calculation on each new
            // state.
            driverManager.observeDrivers()
                .flatMap { driverManager.observeDriverChanges() }
                .asFlow()
                .flatMapLatest<DriverManager.DriverState, HosResultState?> { state ->
                    observeHosResult(state.driver)
                }
                .onEach { hosResults.value = it }
                .launchIn(this)
        }
    }

    /** The selected driver's latest result state, null while there is none. */
    fun observeHosResult(): Flow<HosResultState?> = hosResults

    /**
     * Returns the same state flow as observeHosResult().
     */
    fun states(): Flow<HosResultState?> = hosResults

    private suspend fun observeHosResult(
        driver: DriverInCompanyWithInfo?
    ): Flow<HosResultState?> {
        // A null driver or company emits one null, which clears the published result.
        val companyId: Long = driver?.companyId ?: return flowOf(null)

        // USA looks the rule up by the USA rule id and converts it with toBreakAlgorithm; Canada
        // looks it up by key and uses toHosRules.
        val rules: HosRules = when (driver.info.operatingZone.country) {
            Country.USA -> dataStorage.ruleDao()
                .findZoneById(driver.driverInCompany?.usaHosRuleId)
                ?.toBreakAlgorithm()

            Country.CANADA -> dataStorage.ruleDao()
                .findZoneByKey(driver.driverInCompany?.canadaHosRuleId)
                ?.toHosRules()

            else -> null

        } ?: return flowOf(null)

        val eventRepository: UserDao = dataStorage.eventDao()
        val logRepository: EcmDao = dataStorage.ecmDao()

        return TimelineCalculator.observeTimelineSplitRules(driver, dataStorage.driverDao(), eldState)
            .asFlow()
            .flatMapLatest<TimelineSplitRules, HosResultState?> { timelineSplitRules ->
                val isSingleDriver: Boolean = driverManager.drivers.size < 2

                // Rebuilt for each split-rules emission; the driver count is read only then, e.g.
                // 1 driver gives true and 2 give false.
                val calculator = HosCalculator(rules, timelineSplitRules, isSingleDriver)

                TimelineCalculator.createDayStartOffsetObservable(timelineSplitRules, 14)
                    .asFlow()
                    .flatMapLatest<Long, HosResultState?> { startOfDay ->
                        val dayStartTime: Long = TimelineCalculator.computeDayStartMillis(
                            startOfDay,
                            timelineSplitRules
                        )

                        // Records for this driver's info id and company, starting at the computed
                        // day start.
                        val statuses: Flow<List<EcmStatusRecord>> =
                            logRepository.streamStatuses(driver.infoId, companyId, dayStartTime)

                        // distinctUntilChanged drops repeated equal lists. transformLatest cancels
                        // work still running for an older list when a newer one arrives. The
                        // passed `this` is the manager itself.
                        HosCalculationManagerObserveHosResultLambdaLambdaInlinedFilterClosure4x3x1(statuses)
                            .distinctUntilChanged()
                            .transformLatest(
                                HosCalculationManagerObserveHosResultLambdaLambdaInlinedFlatMapLatestClosure4x3x1(
                                    eventRepository,
                                    driver,
                                    companyId,
                                    dayStartTime,
                                    startOfDay,
                                    calculator,
                                    this,
                                    rules
                                )
                            )
                    }
            }
    }
}
