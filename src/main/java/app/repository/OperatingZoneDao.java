/*
 * Rule tables for US and Canadian settings: UsaCycleRule, UsaRestartRule, UsaCargoType,
 * UsaHosRules, CanadaCycleRule, CanadaRestartRule and CanadaHosRules, under method names that
 * speak of zones. Apart from observeZoneIds, every read is a suspend function returning one rule
 * or a list. Every write or delete is an RxJava Completable taking a list. Because method names
 * and result types do not line up, a maintainer should choose a method by its return type.
 */
package app.repository;

import app.hos.usa.UsaCargoType;
import app.hos.usa.UsaCycleRule;
import app.hos.usa.UsaHosRules;
import app.hos.usa.UsaRestartRule;
import canada.rules.CanadaCycleRule;
import canada.rules.CanadaHosRules;
import canada.rules.CanadaRestartRule;
import com.galdanor.eld.repository.OperatingZone;
import app.eld.model.PrevLogData;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface OperatingZoneDao {

    /**
     * US restart rules come from this lookup by long id and from listZonesByParent and
     * listZonesInRange, and are written by saveZoneConfigs.
     */
    Object findZone(long id, Continuation<? super UsaRestartRule> continuation);

    Object listZones(Continuation<? super List<UsaCycleRule>> continuation);

    Object listZoneRules(Continuation<? super List<UsaCargoType>> continuation);

    Completable saveZoneRules(List<UsaCargoType> entries);

    /**
     * The only lookup taking an OperatingZone; it pairs it with a nullable company id and yields
     * CanadaHosRules.
     */
    Object findZoneRule(OperatingZone remoteOperatingZone, Long companyId, Continuation<? super CanadaHosRules> continuation);

    Object findZoneById(Long driverId, Continuation<? super UsaHosRules> continuation);

    Completable saveZones(List<CanadaHosRules> operatingZones);

    Object findZoneRuleById(long zoneId, Continuation<? super UsaCargoType> continuation);

    Object listZoneKeys(Continuation<? super List<CanadaCycleRule>> continuation);

    Completable deleteZoneRules(List<UsaHosRules> list);

    Completable deleteZones(List<UsaCycleRule> list);

    Completable updateZoneRules(List<CanadaCycleRule> zoneRuleList);

    /**
     * Despite the family resemblance to findZone, this returns a CanadaRestartRule chosen by
     * company id.
     */
    Object findZoneConfig(long companyId, Continuation<? super CanadaRestartRule> continuation);

    Single<List<Long>> observeZoneIds();

    Object listZonesByParent(long userId, Continuation<? super List<UsaRestartRule>> continuation);

    Object findZoneByKey(Long id, Continuation<? super CanadaHosRules> continuation);

    Completable updateZones(List<CanadaRestartRule> restartRules);

    /**
     * All three ids are boxed Longs, so any of them may be null, and their identical types let
     * them be swapped unnoticed.
     */
    Object findZoneRuleByKey(Long reportId, Long reportId2, Long reportId3, Continuation<? super UsaHosRules> continuation);

    Object listZonesByTrip(long companyId, Continuation<? super List<UsaCargoType>> continuation);

    Object listZonesInRange(long companyId, long driverId, Continuation<? super List<UsaRestartRule>> continuation);

    Completable saveZoneConfigs(List<UsaRestartRule> records);

    Object findZoneConfigById(long filterRules, Continuation<? super UsaCycleRule> continuation);

    Object findZoneRuleConfig(Long profileId, Continuation<? super CanadaCycleRule> continuation);

    /**
     * The driver's stored operating zone as a log's data from before, as SettingDao finds it.
     */
    Object getRecord(long driverId, long companyId, Continuation<? super PrevLogData> continuation);
}
