/*
 * Converts hours-of-service rule sets downloaded from the server into the local USA and Canada
 * rule models. Each public method walks its input list in order and returns a new list of the same
 * size with one local object per entry. Any Throwable raised during a conversion, such as a null
 * nested object, is rethrown as ObjectMappingException. Canadian matrices build nested rule
 * objects and delegate zone conversion to DriverMapper, and USA matrices convert their break
 * algorithm through a private helper.
 */
package app.mapping

import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaHosRules
import app.hos.usa.UsaRestartRule
import canada.rules.CanadaCycleRule
import canada.rules.CanadaHosRules
import canada.rules.CanadaRestartRule
import canada.rules.DailyParameters2
import canada.rules.DeferralParameters2
import canada.rules.OffDutyInPeriodRule
import canada.rules.OnDutyInPeriodRule
import canada.rules.OnDutySinceOffDutyRule2
import canada.rules.SbRules
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm
import com.galdanor.serverapi.eld.entities.BreakAlgorithmType
import com.galdanor.serverapi.eld.entities.CanadaHOSMatrix
import com.galdanor.serverapi.eld.entities.CargoType
import com.galdanor.serverapi.eld.entities.CycleRule
import com.galdanor.serverapi.eld.entities.RestartRule
import com.galdanor.serverapi.eld.entities.UsaHOSMatrix

object HosRuleMapper {
  /**
   * Maps the server break algorithm onto the local enum. Any value other than the three listed,
   * such as a newly added server constant, falls back to NONE instead of failing.
   */
  private fun toBreakAlgorithm(type: BreakAlgorithmType): BreakAlgorithm {
    return when (type) {
      BreakAlgorithmType.NONE -> BreakAlgorithm.NONE
      BreakAlgorithmType.BY_DRIVING -> BreakAlgorithm.BY_DRIVING
      BreakAlgorithmType.BY_ON_DUTY -> BreakAlgorithm.BY_ON_DUTY
      else -> BreakAlgorithm.NONE
    }
  }

  /**
   * Copies id, description, name and cycle day count for each Canadian cycle rule. An empty input
   * returns an empty list.
   */
  @Throws(ObjectMappingException::class)
  fun toCanadaCycleRules(canadaCycleRules: List<com.galdanor.serverapi.eld.entities.CanadaCycleRule>): List<CanadaCycleRule> {
    return try {
      // The list is sized to the input up front because exactly one rule is added per entry.
      val list = ArrayList<CanadaCycleRule>(canadaCycleRules.size)
      for (rule in canadaCycleRules) {
        list.add(
          CanadaCycleRule(
            rule.id,
            rule.description,
            rule.name,
            rule.cycleDayCount
          )
        )
      }
      list
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  @Throws(ObjectMappingException::class)
  fun toCanadaHosMatrices(canadaHosRules: List<CanadaHOSMatrix>): List<CanadaHosRules> {
    return try {
      val canadaHosRulesList = ArrayList<CanadaHosRules>(canadaHosRules.size)
      for (rules in canadaHosRules) {
        val id = rules.id
        val cycleId = rules.cycleRuleId
        val restartId = rules.restartId
        // Zone conversion is the same DriverMapper call that EventMapper uses.
        val operatingZone = DriverMapper.toOperatingZone(rules.operatingZone)
        val shiftResetInterval = rules.shiftResetInterval
        val mandatoryDriving = rules.mandatoryDriving
        val mandatoryOnDuty = rules.mandatoryOnDuty
        val mandatoryAnyStatus = rules.mandatoryAnyStatus
        val cycleRestartInterval = rules.cycleRestartInterval
        // The period rules and both sleeper-berth rule groups are read without null checks. A
        // missing one throws, and the matrix fails as ObjectMappingException.
        val offDutyInPeriodRule: OffDutyInPeriodRule =
          OffDutyInPeriodRule(
            rules.offDutyInPeriodRule.offDutyDuration,
            rules.offDutyInPeriodRule.periodInDays
          )
        val onDutyInPeriodRule: OnDutyInPeriodRule =
          OnDutyInPeriodRule(
            rules.onDutyInPeriodRule.onDutyLimit,
            rules.onDutyInPeriodRule.periodInDays
          )
        val src1 = rules.onDutySinceOffDutyRule
        // The on-duty-since-off-duty rule, daily parameters and deferral parameters are optional.
        // Each stays null when the server omits it, and is passed to CanadaHosRules as null.
        var onDutySinceOffDutyRule: OnDutySinceOffDutyRule2? = null
        if (src1 != null) {
          onDutySinceOffDutyRule = OnDutySinceOffDutyRule2(
            src1.offDutyDuration,
            src1.onDutyLimit)
        }

        val src2 = rules.dailyParameters
        var dailyParameters: DailyParameters2? = null
        if (src2 != null) {
          dailyParameters = DailyParameters2(
            src2.dailyDriving,
            src2.dailyOnDuty,
            src2.dailyMinimumOfDuty,
            src2.dailyOffDutyMinimumBlock,
            src2.dailyOffDutySmallInterval,
          )
        }

        val src3 = rules.deferralParameters
        var deferralParameters: DeferralParameters2? = null
        if (src3 != null) {
          deferralParameters = DeferralParameters2(
            src3.limit,
            src3.combinedDrivingLimit,
            src3.combinedOffDuty,
          )
        }

        // Single and team driving get separate sleeper-berth rule sets built from the same four
        // fields.
        val singleDriverSbRules = SbRules(
          rules.singleDrivingSbRules.isHasOnDutyLimit,
          rules.singleDrivingSbRules.minimalSb,
          rules.singleDrivingSbRules.requiredSb,
          rules.singleDrivingSbRules.shiftLimit
        )
        val teamDriverSbRules = SbRules(
          rules.teamDrivingSbRules.isHasOnDutyLimit,
          rules.teamDrivingSbRules.minimalSb,
          rules.teamDrivingSbRules.requiredSb,
          rules.teamDrivingSbRules.shiftLimit
        )

        // The literal "canada" is fixed for every Canadian matrix; it fills the constructor slot
        // after restartId.
        canadaHosRulesList.add(
          CanadaHosRules(
            id,
            cycleId,
            restartId,
            "canada",
            operatingZone,
            shiftResetInterval,
            mandatoryDriving,
            mandatoryOnDuty,
            mandatoryAnyStatus,
            cycleRestartInterval,
            offDutyInPeriodRule,
            onDutyInPeriodRule,
            onDutySinceOffDutyRule,
            singleDriverSbRules,
            teamDriverSbRules,
            dailyParameters,
            deferralParameters)
        )
      }
      canadaHosRulesList
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  /**
   * Copies id, description and name for each Canadian restart rule; the cycle-rule counterpart
   * also carries a day count.
   */
  @Throws(ObjectMappingException::class)
  fun toCanadaRestartRules(canadaRestartRules: List<com.galdanor.serverapi.eld.entities.CanadaRestartRule>): List<CanadaRestartRule> {
    return try {
      val list1 = ArrayList<CanadaRestartRule>(canadaRestartRules.size)
      for (rules in canadaRestartRules) {
        list1.add(
          CanadaRestartRule(
            rules.id,
            rules.description,
            rules.name
          )
        )
      }
      list1
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  /**
   * Maps USA cargo types field by field. Note that the constructor takes the name before the
   * description.
   */
  @Throws(ObjectMappingException::class)
  fun toCargoTypes(entities: List<CargoType>): List<UsaCargoType> {
    return try {
      val list = ArrayList<UsaCargoType>(entities.size)
      for (entity in entities) {
        list.add(
          UsaCargoType(
            entity.id,
            entity.name,
            entity.description
          )
        )
      }
      list
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  /**
   * USA cycle rules additionally carry the federal flag and the cycle day count.
   */
  @Throws(ObjectMappingException::class)
  fun toCycleRules(entities: List<CycleRule>): List<UsaCycleRule> {
    return try {
      val list = ArrayList<UsaCycleRule>(entities.size)
      for (entity in entities) {
        list.add(
          UsaCycleRule(
            entity.id,
            entity.name,
            entity.description,
            entity.isFederal,
            entity.cycleDayCount
          )
        )
      }
      list
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  /**
   * Copies each USA matrix field positionally, so the argument order must match UsaHosRules. Only
   * the break algorithm is converted, through toBreakAlgorithm.
   */
  @Throws(ObjectMappingException::class)
  fun toUsaHosMatrices(entities: List<UsaHOSMatrix>): List<UsaHosRules> {
    return try {
      val list = ArrayList<UsaHosRules>(entities.size)
      for (entity in entities) {
        list.add(
          UsaHosRules(
            entity.id,
            entity.cycleRuleId,
            entity.cargoTypeId,
            entity.restartId,
            entity.typeValue,
            entity.cycleDuration,
            entity.shiftDuration,
            entity.driveDuration,
            entity.breakDuration,
            entity.cycleDays,
            entity.shiftRestartDuration,
            entity.cycleRestartDuration,
            entity.breakRestartDuration,
            entity.cycleRestartEnabled,
            toBreakAlgorithm(entity.breakAlgorithm),
            entity.sbEnabled,
            entity.minSleeperBerth,
            entity.minOffDuty,
            entity.sbRestoreDuration,
            entity.sbExcludeLesserIntervalFromShift
          )
        )
      }
      list
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }

  /**
   * Maps USA restart rules with the same id, name and description pattern as the cargo types.
   */
  @Throws(ObjectMappingException::class)
  fun toRestartRules(entities: List<RestartRule>): List<UsaRestartRule> {
    return try {
      val list = ArrayList<UsaRestartRule>(entities.size)
      for (entity in entities) {
        list.add(
          UsaRestartRule(
            entity.id,
            entity.name,
            entity.description
          )
        )
      }
      list
    } catch (ex: Throwable) {
      throw ObjectMappingException(ex)
    }
  }
}
