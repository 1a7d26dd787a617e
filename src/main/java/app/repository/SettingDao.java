package app.repository;

import app.eld.model.LicensingState;
import app.eld.model.PrevLogData;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * Licensing states, keyed by id.
 */
public interface SettingDao {

    Maybe<LicensingState> observeSetting(long id);

    Object findSetting(long id, Continuation<? super LicensingState> continuation);

    Completable saveSettings(List<LicensingState> settings);

    Object listSettings(Continuation<? super List<LicensingState>> continuation);

    /**
     * The operating zone the driver's stored profile holds (saved at sign-in and with each refresh
     * of the profile), as the data a log carries over from before; null for a driver not stored.
     */
    Object findPrevLogData(long driverId, long companyId, Continuation<? super PrevLogData> continuation);
}
