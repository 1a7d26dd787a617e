/*
 * DriverInCompanyWithInfo and DriverInCompany2 driver records and Company2 records, offered in
 * both RxJava and Kotlin suspend forms. One driver by id can be reached as a suspend call, a Maybe
 * or an Observable, and lookups also run by key or by name. Company2 is saved whole, observed by
 * id, or fetched with findLatest per company id, and updateDrivers writes a CompanyAutoAgent list
 * for a company.
 */
package app.repository;

import app.eld.model.Company2;
import app.eld.model.DriverInCompany2;
import app.eld.model.DriverInCompanyWithInfo;
import app.autoagent.CompanyAutoAgent;
import driver.DriverData;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface DriverDao {

    Object findDriver(long id, Continuation<? super DriverInCompanyWithInfo> continuation);

    Object listDrivers(Continuation<? super List<DriverInCompanyWithInfo>> continuation);

    Completable deleteDriver(long id);

    Object saveDriver(DriverData driverData, Continuation<? super Unit> continuation);

    Object clearDrivers(Continuation<? super Unit> continuation);

    /**
     * The driver id is a boxed Long, so null can be passed; the Completable reports only success
     * or error.
     */
    Completable deleteByParent(long companyId, Long driverId);

    Object updateDriverName(long companyId, String userId, Continuation<? super Unit> continuation);

    Object resetDrivers(Continuation<? super Unit> continuation);

    Flow<Company2> observeDrivers(long driverId);

    Object findByKey(String key, Continuation<? super DriverInCompany2> continuation);

    Object findByName(String name, Continuation<? super DriverInCompanyWithInfo> continuation);

    Maybe<Company2> observeDriver(long id);

    Maybe<DriverInCompanyWithInfo> observeDriverById(long driverId);

    /**
     * The Single emits one list of String names for the driver id, or an error.
     */
    Single<List<String>> listNames(long driverId);

    Observable<DriverInCompanyWithInfo> findDriverById(long id);

    Object findLatest(long companyId, Continuation<? super Company2> continuation);

    Object saveCompany(Company2 company, Continuation<? super Unit> continuation);

    Completable updateDrivers(long companyId, List<CompanyAutoAgent> list);
}
