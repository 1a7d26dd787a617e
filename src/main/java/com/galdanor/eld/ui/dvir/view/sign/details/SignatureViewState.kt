/*
 * Two screen states: a local signature image path, or a flagged placeholder.
 */
package com.galdanor.eld.ui.dvir.view.sign.details

sealed class SignatureViewState {
    class SignatureImageState(val signaturePath: String) : SignatureViewState()
    class PlaceholderState(val isNameBlank: Boolean) : SignatureViewState()
}
