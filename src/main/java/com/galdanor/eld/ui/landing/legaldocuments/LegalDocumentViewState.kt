/*
 * Models the three states the legal document screen can show: loading, loaded content carrying
 * scroll-required and read flags, or an error.
 */
package com.galdanor.eld.ui.landing.legaldocuments

sealed class LegalDocumentViewState {
    data object LoadingState : LegalDocumentViewState() {
        override fun toString(): String = "Loading"
    }

    class ContentState constructor(
        val isScrollRequired: Boolean,
        val isDocumentRead: Boolean
    ) : LegalDocumentViewState()

    data object ErrorState : LegalDocumentViewState() {
        override fun toString(): String = "Error"
    }
}
