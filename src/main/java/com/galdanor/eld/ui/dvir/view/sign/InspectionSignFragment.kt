/*
 * Shows the signature section of an inspection report and routes taps either to viewing a
 * signature or to adding one. Each emission of the inherited view model's signature data rebuilds
 * three sections in a fixed order: reporter, mechanic, reviewer. The reporter section is always
 * active. The mechanic section appears only when the data asks for it, and the reviewer section
 * appears only once a mechanic signature exists. Tapping a signed section opens
 * SignatureDetailsViewActivity, and tapping an unsigned one opens the matching add-signature
 * activity.
 */
package com.galdanor.eld.ui.dvir.view.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.eld.R
import com.galdanor.eld.ui.dvir.modify.AddMechanicSignatureActivity
import com.galdanor.eld.ui.dvir.modify.AddReviewerSignatureActivity
import com.galdanor.eld.ui.dvir.view.BaseViewInspectionFragment
import com.galdanor.eld.ui.dvir.view.sign.details.SignatureDetailsViewActivity
import sign.InspectionSignSource

class InspectionSignFragment : BaseViewInspectionFragment<InspectionSignSource>() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_inspection_signatures, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val reporterLayout = view.findViewById<ConstraintLayout>(R.id.reporterLayout)
        val mechanicLayout = view.findViewById<ConstraintLayout>(R.id.mechanicLayout)
        val mechanicDescription = view.findViewById<View>(R.id.mechanicDescription)
        val reviewerLayout = view.findViewById<ConstraintLayout>(R.id.reviewerLayout)
        val reviewerDescription = view.findViewById<View>(R.id.reviewerDescription)

        // Each emission replaces all click listeners, so a listener always acts on the data
        // captured from the latest emission; the views looked up above are reused across
        // emissions.
        viewModel.signature.observe(viewLifecycleOwner) {
            // Show reporting driver signature
            reporterLayout.isActivated = true
            // The tap is ignored when the fragment has no context.
            reporterLayout.setOnClickListener { _ ->
                context?.let { context ->
                    SignatureDetailsViewActivity.launchReporterSignature(
                            context,
                            it.reporterSignature.first,
                            it.reporterSignature.second
                    )
                }
            }

            if (it.isMechanicVisible) {
                val mechanicSignature = it.mechanicSignature

                // Show mechanic signature
                mechanicLayout.visibility = View.VISIBLE
                mechanicDescription.visibility = View.VISIBLE
                // Activated marks a signed section; an unsigned section stays visible but
                // inactive, and a tap on it leads to adding the signature.
                mechanicLayout.isActivated = mechanicSignature != null
                mechanicLayout.setOnClickListener { _ ->
                    context?.let { context ->
                        mechanicSignature?.let { signature ->
                            SignatureDetailsViewActivity.launchMechanicSignature(
                                    context,
                                    signature.first,
                                    signature.second
                            )
                        } ?: run {
                            // There is no mechanic signature yet, so the tap starts adding one for
                            // this report.
                            AddMechanicSignatureActivity.startMe(context, it.dvirId)
                        }
                    }
                }

                // The reviewer can only sign after the mechanic. With a mechanic signature and no
                // reviewer signature, the reviewer section is shown inactive, and a tap starts
                // AddReviewerSignatureActivity with the report id and the reviewer name.
                if (mechanicSignature != null) {
                    // Show reviewer signature
                    val reviewerSignature = it.reviewerSignature

                    reviewerLayout.visibility = View.VISIBLE
                    reviewerDescription.visibility = View.VISIBLE
                    reviewerLayout.isActivated = reviewerSignature != null
                    reviewerLayout.setOnClickListener { _ ->
                        context?.let { context ->
                            reviewerSignature?.let { signature ->
                                SignatureDetailsViewActivity.launchReviewerSignature(
                                        context,
                                        signature.first,
                                        signature.second
                                )
                            } ?: run {
                                AddReviewerSignatureActivity.startMe(context, it.dvirId, it.reviewerName)
                            }
                        }
                    }
                } else {
                    // These are hidden explicitly because an earlier emission may have shown them.
                    reviewerLayout.visibility = View.GONE
                    reviewerDescription.visibility = View.GONE
                }
            } else {
                // The mechanic section is not needed, so both dependent sections are hidden, again
                // resetting whatever a previous emission set.
                reviewerLayout.visibility = View.GONE
                reviewerDescription.visibility = View.GONE
                mechanicLayout.visibility = View.GONE
                mechanicDescription.visibility = View.GONE
            }
        }
    }
}
