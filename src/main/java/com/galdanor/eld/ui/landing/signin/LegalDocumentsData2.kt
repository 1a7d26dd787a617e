/*
 * Holds a driver's sign-in details together with which legal documents still need acceptance and
 * the version of each.
 */
package com.galdanor.eld.ui.landing.signin

import app.eld.model.DriverInCompanyWithInfo

data class LegalDocumentsData2(
    val driver: DriverInCompanyWithInfo,
    val signInData: SignInData,
    val isNeedTermsOfUse: Boolean,
    val isNeedPrivacyPolicy: Boolean,
    val termsOfUseVersion: Int,
    val privacyPolicyVersion: Int
) {
    /**
     * The text starts with GoLegalDocumentsData rather than this class's name and uses
     * needTermsOfUse-style labels.
     */
    override fun toString(): String {
        return "GoLegalDocumentsData(driver=" + driver + ", signInData=" + signInData +
            ", needTermsOfUse=" + isNeedTermsOfUse + ", needPrivacyPolicy=" + isNeedPrivacyPolicy +
            ", termsOfUseVersion=" + termsOfUseVersion + ", privacyPolicyVersion=" + privacyPolicyVersion + ")"
    }
}
