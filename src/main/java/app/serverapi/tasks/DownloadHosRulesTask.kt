package app.serverapi.tasks

import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaHosRules
import app.hos.usa.UsaRestartRule
import app.mapping.HosRuleMapper
import canada.rules.CanadaCycleRule2
import canada.rules.CanadaHosRules
import canada.rules.CanadaRestartRule2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.exceptions.NetworkException
import task.BaseTask

internal class DownloadHosRulesTask : BaseTask<DownloadHosRulesTask.HOSRules>() {
    override val name: String
        get() = "DownloadHosRulesTask"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun f(): HOSRules {
        val mapper = HosRuleMapper
        // The seven requests run one after another. If any request or mapping throws, the whole
        // result is lost. Nothing partial is returned.
        return HOSRules(
            mapper.toUsaHosMatrices(EldCommon.getHOSParamsMatrix()),
            mapper.toCycleRules(EldCommon.getCycleRules()),
            mapper.toCargoTypes(EldCommon.getCargoTypes()),
            mapper.toRestartRules(EldCommon.getRestartRules()),
            mapper.toCanadaHosMatrices(EldCommon.getCanadaHOSParamsMatrix()),
            mapper.toCanadaCycleRules(EldCommon.getCanadaCycleRules()),
            mapper.toCanadaRestartRules(EldCommon.getCanadaRestartRules())
        )
    }

    /**
     * Each list holds whatever the server returned for that rule set. The matching is by
     * constructor position, so changing the argument order in f silently mismatches the fields.
     */
    internal data class HOSRules(
        val usaHosRules: List<UsaHosRules>,
        val usaCycleRules: List<UsaCycleRule>,
        val usaCargoTypes: List<UsaCargoType>,
        val usaRestartRules: List<UsaRestartRule>,
        val canadaHosRules: List<CanadaHosRules>,
        val canadaCycleRules: List<CanadaCycleRule2>,
        val canadaRestartRules: List<CanadaRestartRule2>
    )
}
