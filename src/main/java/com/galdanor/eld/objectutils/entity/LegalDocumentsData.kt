/*
 * Holds the current version numbers of the terms and the privacy policy.
 */
package com.galdanor.eld.objectutils.entity

import androidx.annotation.Keep

@Keep
data class LegalDocumentsData(
    val termsAndConditionsCurrentVersion: Int,
    val privacyPolicyCurrentVersion: Int,
)
