package com.galdanor.eld.ui.landing.legaldocuments

/** What accepting a legal document leads to: the privacy policy next, or on with the flow. */
enum class LegalDocumentAction {
    OPEN_PRIVACY_POLICY,
    PROCEED,
}
