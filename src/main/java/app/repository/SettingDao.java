package app.repository;

import app.eld.model.LicensingState2;
import N5.c_2;
import k5.a_2;
import k5.i_2;

import java.util.List;

/**
 * Licensing states, keyed by id.
 */
public interface SettingDao {

    i_2<LicensingState2> observeSetting(long id);

    Object findSetting(long id, c_2<? super LicensingState2> continuation);

    a_2 saveSettings(List<LicensingState2> settings);

    Object listSettings(c_2<? super List<LicensingState2>> continuation);
}
