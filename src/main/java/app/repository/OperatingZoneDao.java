package app.repository;

import app.hos.usa.UsaCargoType;
import app.hos.usa.UsaCycleRule;
import app.hos.usa.UsaHosRules;
import app.hos.usa.UsaRestartRule;
import canada.rules.CanadaCycleRule2;
import canada.rules.CanadaHosRules;
import canada.rules.CanadaRestartRule2;
import com.galdanor.eld.repository.OperatingZone;
import N5.c_2;
import k5.a_2;
import k5.t_2;

import java.util.List;

/**
 * US and Canada HOS rule records.
 */
public interface OperatingZoneDao {

    Object findZone(long id, c_2<? super UsaRestartRule> continuation);

    Object listZones(c_2<? super List<UsaCycleRule>> continuation);

    Object listZoneRules(c_2<? super List<UsaCargoType>> continuation);

    a_2 saveZoneRules(List<UsaCargoType> entries);

    /**
     * companyId is a boxed Long and may be null.
     */
    Object findZoneRule(OperatingZone remoteOperatingZone, Long companyId, c_2<? super CanadaHosRules> continuation);

    Object findZoneById(Long driverId, c_2<? super UsaHosRules> continuation);

    a_2 saveZones(List<CanadaHosRules> operatingZones);

    Object findZoneRuleById(long zoneId, c_2<? super UsaCargoType> continuation);

    Object listZoneKeys(c_2<? super List<CanadaCycleRule2>> continuation);

    a_2 deleteZoneRules(List<UsaHosRules> list);

    a_2 deleteZones(List<UsaCycleRule> list);

    a_2 updateZoneRules(List<CanadaCycleRule2> zoneRuleList);

    Object findZoneConfig(long companyId, c_2<? super CanadaRestartRule2> continuation);

    t_2<List<Long>> observeZoneIds();

    Object listZonesByParent(long userId, c_2<? super List<UsaRestartRule>> continuation);

    Object findZoneByKey(Long id, c_2<? super CanadaHosRules> continuation);

    a_2 updateZones(List<CanadaRestartRule2> restartRules);

    /**
     * Looks up a record by three nullable ids.
     */
    Object findZoneRuleByKey(Long reportId, Long reportId2, Long reportId3, c_2<? super UsaHosRules> continuation);

    Object listZonesByTrip(long companyId, c_2<? super List<UsaCargoType>> continuation);

    Object listZonesInRange(long companyId, long driverId, c_2<? super List<UsaRestartRule>> continuation);

    a_2 saveZoneConfigs(List<UsaRestartRule> records);

    Object findZoneConfigById(long filterRules, c_2<? super UsaCycleRule> continuation);

    Object findZoneRuleConfig(Long profileId, c_2<? super CanadaCycleRule2> continuation);
}
