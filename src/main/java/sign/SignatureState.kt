package sign

import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import dvir.DvirReviewingDriverSignature2

/**
 * The signatures of one inspection, each with its photo. The mechanic row is shown when the
 * inspection has defects that need correction or a mechanic has signed it; reviewerName is the
 * name of the driver who reported the inspection.
 */
class SignatureState(
    val dvirId: String,
    val reviewerName: String,
    val reporterSignature: Pair<DvirReportingDriverSignature, DvirPhoto2>,
    val mechanicSignature: Pair<DvirMechanicSignature2, DvirPhoto2>?,
    val reviewerSignature: Pair<DvirReviewingDriverSignature2, DvirPhoto2>?,
    val isMechanicVisible: Boolean
)
