package com.galdanor.eld.ui.landing.legaldocuments

enum class LegalDocumentType {
    TERMS_OF_USE,
    PRIVACY_POLICY,
}
