package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.eld.objectutils.entity.LegalDocumentsData
import com.galdanor.serverapi.eld.EldLegalDocumentsApi

/**
 * Fetches the current versions of the terms and the privacy policy.
 */
class GetLegalDocumentsOperation : ApplicationRxTask<LegalDocumentsData>() {
    override val name: String
        get() = "GetLegalDocumentsOperation"

    override fun execute(): LegalDocumentsData {
        val versions = EldLegalDocumentsApi().getLegalDocumentVersion()
        return LegalDocumentsData(
            versions.termsAndConditionsCurrentVersion,
            versions.privacyPolicyCurrentVersion
        )
    }
}
