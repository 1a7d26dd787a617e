/*
 * Fetches seven hours-of-service rule sets, US and Canadian, from EldCommon one after another and
 * converts each raw result with its matching HosRuleMapper call before packing all seven into one
 * HOSRules value. An exception from any fetch or conversion ends execute with no partial result.
 */
package app.serverapi.tasks

import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaHosRules
import app.hos.usa.UsaRestartRule
import app.mapping.HosRuleMapper
import canada.rules.CanadaCycleRule
import canada.rules.CanadaHosRules
import canada.rules.CanadaRestartRule
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.tasks.ApplicationRxTask

class DownloadHosRulesTask : ApplicationRxTask<DownloadHosRulesTask.HOSRules>() {
    /**
     * A fixed label, the same for every instance.
     */
    override val name: String
        get() = "DownloadHosRulesTask"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun execute(): HOSRules {
        // HosRuleMapper is used as an object value, so no mapper instance is created per run.
        val mapper = HosRuleMapper
        // Kotlin evaluates these arguments left to right, so each fetch-and-map pair finishes
        // before the next server call starts.
        return HOSRules(
            mapper.toUsaHosMatrices(EldCommon.getUsaHosMatrices()),
            mapper.toCycleRules(EldCommon.getUsaCycleRules()),
            mapper.toCargoTypes(EldCommon.getCargoTypes()),
            mapper.toRestartRules(EldCommon.getUsaRestartRules()),
            mapper.toCanadaHosMatrices(EldCommon.getCanadaHosMatrices()),
            mapper.toCanadaCycleRules(EldCommon.getCanadaCycleRules()),
            mapper.toCanadaRestartRules(EldCommon.getCanadaRestartRules())
        )
    }

    /**
     * Each list holds whatever the server returned for that rule set. The matching is by
     * constructor position, so changing the argument order in execute silently mismatches the fields.
     */
    data class HOSRules(
        val usaHosRules: List<UsaHosRules>,
        val usaCycleRules: List<UsaCycleRule>,
        val usaCargoTypes: List<UsaCargoType>,
        val usaRestartRules: List<UsaRestartRule>,
        val canadaHosRules: List<CanadaHosRules>,
        val canadaCycleRules: List<CanadaCycleRule>,
        val canadaRestartRules: List<CanadaRestartRule>
    )
}
