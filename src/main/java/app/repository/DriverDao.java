package app.repository;

import app.eld.model.Company2;
import app.eld.model.DriverInCompany2;
import app.eld.model.DriverInCompanyWithInfo;
import app.autoagent.CompanyAutoAgent;
import driver.DriverData;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.i_2;
import k5.n_2;
import k5.t_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Drivers in companies, together with their related company data.
 */
public interface DriverDao {

    Object findDriver(long id, c_2<? super DriverInCompanyWithInfo> continuation);

    Object listDrivers(c_2<? super List<DriverInCompanyWithInfo>> continuation);

    a_2 deleteDriver(long id);

    Object saveDriver(DriverData driverData, c_2<? super q_2> continuation);

    Object clearDrivers(c_2<? super q_2> continuation);

    /**
     * driverId is a boxed Long and may be null.
     */
    a_2 deleteByParent(long companyId, Long driverId);

    /**
     * The String parameter holds the new name, even though it is named userId.
     */
    Object updateDriverName(long companyId, String userId, c_2<? super q_2> continuation);

    Object resetDrivers(c_2<? super q_2> continuation);

    /**
     * Emits the Company2 linked to driverId on each change.
     */
    Flow<Company2> observeDrivers(long driverId);

    Object findByKey(String key, c_2<? super DriverInCompany2> continuation);

    Object findByName(String name, c_2<? super DriverInCompanyWithInfo> continuation);

    i_2<Company2> observeDriver(long id);

    i_2<DriverInCompanyWithInfo> observeDriverById(long driverId);

    t_2<List<String>> listNames(long driverId);

    n_2<DriverInCompanyWithInfo> findDriverById(long id);

    Object findLatest(long companyId, c_2<? super Company2> continuation);

    /**
     * Replaces the company's drivers with the given auto-agent list.
     */
    a_2 updateDrivers(long companyId, List<CompanyAutoAgent> list);
}
