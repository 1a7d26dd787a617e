package app.repository;

import app.eld.model.LicensingState;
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
}
