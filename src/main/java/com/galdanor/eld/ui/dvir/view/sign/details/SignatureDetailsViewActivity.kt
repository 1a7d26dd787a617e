/*
 * Shows one signature of an inspection report in detail: the signer's name, the signing time, and
 * either the signature image or a placeholder. The companion launchers build the intent with the
 * owner type, name, time and the photo's UUID. onCreate reads the owner type first to pick the
 * title, and only the mechanic case reads the corrective action to show the certification text.
 * The image part comes from SignatureDetailsViewModel, which looks up the photo record by that
 * UUID and pushes a state that this activity renders.
 */
package com.galdanor.eld.ui.dvir.view.sign.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.binding.MainContentBinding
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.squareup.picasso.Picasso
import time.Clock
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import dvir.DvirReviewingDriverSignature2
import java.io.File
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter

class SignatureDetailsViewActivity : BaseActivity() {

    /**
     * Passed through the intent as a Serializable extra; it decides the title and whether the
     * mechanic header is shown.
     */
    private enum class SignatureOwnerType { REPORTER, MECHANIC, REVIEWER }

    private val viewModel: SignatureDetailsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainContentBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        // The typed getSerializableExtra overload exists only from API 33, so older versions use
        // the deprecated one with a safe cast. The trailing !! throws if the extra is missing or
        // has another type, so the activity must be started through one of the companion
        // launchers.
        val signatureOwnerType = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(EXTRA_SIGNATURE_OWNER_TYPE, SignatureOwnerType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra(EXTRA_SIGNATURE_OWNER_TYPE) as? SignatureOwnerType
                }
        )!!
        setTitle(
                when (signatureOwnerType) {
                    SignatureOwnerType.REPORTER -> R.string.insp_reporter_signature_title
                    SignatureOwnerType.MECHANIC -> R.string.insp_mechanic_signature_title
                    SignatureOwnerType.REVIEWER -> R.string.insp_reviewer_signature_title
                }
        )

        binding.detailText.text = intent.getStringExtra(EXTRA_NAME)
        val formatter = DateTimeFormatter.ofPattern(
                getString(R.string.insp_reporter_signature_format),
                Locale.US
        )
        // The time extra defaults to 0 when absent, and the view model's timestamp value is passed
        // as the third argument used in formatting.
        binding.subtitleText.text = Clock.formatDateTime(
                formatter,
                intent.getLongExtra(EXTRA_DATETIME, 0),
                viewModel.timestamp
        )

        viewModel.state.observe(this) {
            // A null state is skipped, which leaves the row and footer as the layout defines them
            // until a lookup result arrives.
            it ?: return@observe
            when (it) {
                is SignatureViewState.PlaceholderState -> {
                    binding.rowLayout.visibility = View.GONE
                    binding.footerLayout.visibility = View.VISIBLE
                    // The row text is hidden when the record has no web link, which is the value
                    // isNameBlank carries.
                    binding.rowText.visibility =
                            if (it.isNameBlank) View.GONE else View.VISIBLE
                }
                is SignatureViewState.SignatureImageState -> {
                    binding.footerLayout.visibility = View.GONE
                    binding.rowLayout.visibility = View.VISIBLE
                    // A local file path is available, so the image is loaded from disk into
                    // footerIcon while the placeholder footer is hidden.
                    Picasso.get()
                            .load(File(it.signaturePath))
                            .into(binding.footerIcon)
                }
            }
        }

        if (signatureOwnerType == SignatureOwnerType.MECHANIC) {
            binding.headerLayout.visibility = View.VISIBLE
            binding.includedRow.root.visibility = View.VISIBLE

            // Read only for the mechanic, because launchMechanicSignature is the only launcher
            // that adds this extra; the same API 33 split and !! apply as for the owner type.
            val correctiveAction = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra(EXTRA_CORRECTIVE_ACTION, DvirCorrectiveAction::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra(EXTRA_CORRECTIVE_ACTION) as? DvirCorrectiveAction
                    }
            )!!
            // The when names every DvirCorrectiveAction entry and has no else branch, so a new
            // entry needs its own certification text here.
            binding.titleText.text = when (correctiveAction) {
                DvirCorrectiveAction.CORRECTED -> getText(R.string.insp_mechanic_corrected_certify)
                DvirCorrectiveAction.UNNECESSARY -> getText(R.string.insp_mechanic_unnecessary_certify)
            }
        } else {
            binding.headerLayout.visibility = View.GONE
            binding.includedRow.root.visibility = View.GONE
        }
    }

    companion object {
        private const val EXTRA_SIGNATURE_OWNER_TYPE = "EXTRA_SIGNATURE_OWNER_TYPE"
        private const val EXTRA_NAME = "EXTRA_NAME"
        private const val EXTRA_DATETIME = "EXTRA_DATETIME"
        private const val EXTRA_CORRECTIVE_ACTION = "EXTRA_CORRECTIVE_ACTION"

        fun launchReporterSignature(context: Context, signature: DvirReportingDriverSignature, photo: DvirPhoto2) {
            createIntent(context, SignatureOwnerType.REPORTER, signature.name, signature.dateTime, photo.uuid).apply {
                context.startActivity(this)
            }
        }

        fun launchMechanicSignature(context: Context, signature: DvirMechanicSignature2, photo: DvirPhoto2) {
            createIntent(context, SignatureOwnerType.MECHANIC, signature.name, signature.dateTime, photo.uuid)
                    .apply {
                        putExtra(EXTRA_CORRECTIVE_ACTION, signature.correctiveAction)
                    }.apply {
                        context.startActivity(this)
                    }
        }

        fun launchReviewerSignature(context: Context, signature: DvirReviewingDriverSignature2, photo: DvirPhoto2) {
            createIntent(context, SignatureOwnerType.REVIEWER, signature.name, signature.dateTime, photo.uuid).apply {
                context.startActivity(this)
            }
        }

        private fun createIntent(
                context: Context,
                type: SignatureOwnerType,
                name: String?,
                dateTime: Long,
                signatureUuid: String?
        ) = Intent(context, SignatureDetailsViewActivity::class.java).apply {
            putExtra(EXTRA_SIGNATURE_OWNER_TYPE, type)
            putExtra(EXTRA_NAME, name)
            putExtra(EXTRA_DATETIME, dateTime)
            // The photo's UUID is stored under the view model's key so that
            // SignatureDetailsViewModel can read it from its SavedStateHandle.
            putExtra(SignatureDetailsViewModel.EXTRA_SIGNATURE_UUID, signatureUuid)
        }
    }
}
