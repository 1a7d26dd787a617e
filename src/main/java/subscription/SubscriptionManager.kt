package subscription

import app.autoagent.CompanyAutoAgent
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.NetworkStateSource
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.rx2.rxCompletable
import logging.Logger

/**
 * Whether the ELD device in use is covered by the company's subscription, as the server reports
 * it: the selected driver's company must have an active subscription (its subscriptionInfo in the
 * driver's profile) and the connected device must be one of the company's auto agents. The
 * company and its auto agents are read from the database and refreshed from the server when the
 * selected driver changes, when the internet comes back and on request.
 */
class SubscriptionManager(
    private val networkState: NetworkStateSource,
    private val autoAgentController: AutoAgentController,
    private val driverManager: DriverManager,
    private val eldServer: EldServer,
    private val database: AppDatabase
) {
    private val companySubject = BehaviorSubject.createDefault(OptionalValue.empty<Company2>())
    private val autoAgentIdsSubject = BehaviorSubject.createDefault(emptyList<String>())

    init {
        driverManager.observeDriverChanges()
            .observeOn(Schedulers.io())
            .subscribe({ state -> load(state.driver, true) }, { Logger.warning(TAG, it) })
        networkState.networkStates
            .filter { it == "NetworkState.INTERNET_AVAILABLE" }
            .observeOn(Schedulers.io())
            .subscribe({ load(driverManager.currentDriver, true) }, { Logger.warning(TAG, it) })
    }

    fun observeEnabled(): Observable<Boolean> = observeSubscriptionActive()

    fun isSubscriptionActive(): Boolean =
        isActive(companySubject.value?.value, autoAgentIdsSubject.value ?: emptyList(), autoAgentController.getSerialNumber())

    fun observeSubscriptionActive(): Observable<Boolean> =
        Observable.combineLatest(
            companySubject,
            autoAgentIdsSubject,
            autoAgentController.getConnectionStateSubject()
        ) { company, ids, _ -> isActive(company.value, ids, autoAgentController.getSerialNumber()) }
            .distinctUntilChanged()

    val statusFlag: Observable<Boolean>
        get() = observeSubscriptionActive()

    /**
     * Asks the server again for the driver's profile, with the company's subscription, and for
     * the company's auto agents.
     */
    fun subscribeDriver(driverId: Long, companyId: Long): Completable =
        eldServer.getAuthApi().getDriverProfile(driverId)
            .flatMapCompletable { driverData -> rxCompletable { database.driverDao().saveDriver(driverData) } }
            .andThen(Completable.fromAction { load(driverManager.getDriver(driverId), true) })
            .doOnError { Logger.warning(TAG, it) }

    private fun isActive(company: Company2?, autoAgentIds: List<String>, serialNumber: String?): Boolean =
        isCovered(company, autoAgentIds, serialNumber)

    /**
     * Publishes what the database holds, then refreshes the auto agents from the server when the
     * internet is there.
     */
    private fun load(driver: DriverInCompanyWithInfo?, fromServer: Boolean) {
        val companyId = driver?.companyId
        // With nobody signed in the last company stays: the connected device is still its vehicle's,
        // so its driving is recorded as unidentified.
        if (driver == null || companyId == null) return
        try {
            companySubject.onNext(OptionalValue.ofNullable(database.driverDao().observeDriver(companyId).blockingGet()))
            autoAgentIdsSubject.onNext(database.driverDao().listNames(companyId).blockingGet())
            if (fromServer && networkState.isNetworkAvailable) {
                val ids: List<String> = eldServer.getMessageApi().getMessages(companyId, driver.infoId).blockingGet()
                database.driverDao().updateDrivers(companyId, ids.map { CompanyAutoAgent(it, companyId) }).blockingAwait()
                autoAgentIdsSubject.onNext(ids)
            }
        } catch (e: Exception) {
            Logger.warning(TAG, e)
        }
    }

    companion object {
        private const val TAG = "SubscriptionManager"

        /**
         * The rule: the company's subscription is active and the connected device is one of the
         * company's auto agents.
         */
        @JvmStatic
        fun isCovered(company: Company2?, autoAgentIds: List<String>, serialNumber: String?): Boolean =
            company != null && company.subscriptionStatus == SubscriptionStatus.ACTIVE &&
                serialNumber != null && autoAgentIds.contains(serialNumber)
    }
}
