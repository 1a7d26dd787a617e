/*
 * Connects a CertifyLogView to a BaseCertifyLogViewModel by observing five of the view model's
 * observable values for the given lifecycle owner and sending each one to a handler that updates
 * the view. Every handler ignores null values. Data mostly flows from the view model to the view.
 * The exception is signatureChanged, whose handler reads the drawn signature back from the view
 * and then either saves it or marks it as required on the view model.
 */
package com.galdanor.eld.ui.log.certify

import androidx.lifecycle.LifecycleOwner
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.utils.AppTextUtils
import android.view.View
import time.Clock

fun CertifyLogView.bind(lifecycleOwner: LifecycleOwner, viewModel: BaseCertifyLogViewModel) {
    viewModel.signaturePainting.observe(lifecycleOwner) { onSignaturePainting(this, it) }
    viewModel.clearSignature.observe(lifecycleOwner) { onClearSignature(this, it) }
    viewModel.certifiedDate.observe(lifecycleOwner) { onCertifiedDate(this, it) }
    viewModel.certified.observe(lifecycleOwner) { onCertifiedVisibility(this, it) }
    viewModel.signatureChanged.observe(lifecycleOwner) { onSignatureChanged(this, viewModel, it) }
}

private fun onSignaturePainting(view: CertifyLogView, painting: PaintingHolder?) {
    if (painting != null) {
        view.signatureView.setPaintingHolder(painting)
    }
}

/**
 * Any non-null value clears the current painting, so posting false clears it just as true does.
 */
private fun onClearSignature(view: CertifyLogView, clear: Boolean?) {
    if (clear != null) {
        view.signatureView.clearCurrentPainting()
    }
}

private fun onCertifiedDate(view: CertifyLogView, date: BaseCertifyLogViewModel.CertifiedDate?) {
    if (date != null) {
        // Formats the timestamp in the stored time zone with the pattern from
        // certify_log_short_format, runs the result through replaceSpacesWithNbsp, and inserts it
        // into the certify_log_form_date_with_internal string.
        view.certifiedTextView
            .text = view.context
            .resources
            .getString(
                R.string.certify_log_form_date_with_internal, AppTextUtils
                    .replaceSpacesWithNbsp(Clock.formatDate(
                        Clock.createFormatter(view.context.resources.getString(R.string.certify_log_short_format)),
                        date.timestamp,
                        date.timeZone)))
    }
}

/**
 * Shows exactly one of the two views: true shows certifiedView and hides certifyParentView, and
 * false does the reverse.
 */
private fun onCertifiedVisibility(view: CertifyLogView, certified: Boolean?) {
    if (certified != null) {
        view.certifiedView.visibility = if (certified) View.VISIBLE else View.GONE
        view.certifyParentView.visibility = if (certified) View.GONE else View.VISIBLE
    }
}

/**
 * The changed value is only a trigger; the signature image is read from the view at the moment it
 * arrives.
 */
private fun onSignatureChanged(view: CertifyLogView, viewModel: BaseCertifyLogViewModel, changed: Boolean?) {
    if (changed != null) {
        val bitmap = view.signatureView.signatureImage
        if (bitmap != null) {
            viewModel.saveSignature(bitmap)
        } else {
            // A null image means nothing was drawn, so instead of saving, the view model is told a
            // signature is required.
            viewModel.signatureRequired.value = true
        }
    }
}
