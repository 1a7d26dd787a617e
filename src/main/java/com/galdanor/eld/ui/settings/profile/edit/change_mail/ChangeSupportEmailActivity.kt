/*
 * Shows a confirmation screen for an email change, built from a ChangeEmailInfo passed in the
 * launching intent. startMe stores that info as a parcelable extra, and onCreate reads it back,
 * inflates the layout, then wires the buttons and the label. Both buttons send the same info to
 * the view model and differ only in the isChangeSupportEmails flag they pass. The activity closes
 * when the view model posts a result, and showActivityErrorDialog takes care of showing errors.
 */
package com.galdanor.eld.ui.settings.profile.edit.change_mail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.activity.viewModels
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.ChangeEmailInfo
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.utils.AppTextUtils
import app.binding.ActionBarBinding

class ChangeSupportEmailActivity : BaseActivity() {
    val viewModel: ChangeSupportEmailViewModel by viewModels()
    private lateinit var binding: ActionBarBinding

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    companion object {
        private const val CHANGE_MAIL_INFO_BUNDLE_KEY = "changeMailInfo"

        @JvmStatic
        fun startMe(context: Context, info: ChangeEmailInfo) {
            val intent = Intent(context, ChangeSupportEmailActivity::class.java)
            // The key must match the one onCreate reads back, so the extra only resolves when the
            // activity is opened through startMe.
            intent.putExtra(CHANGE_MAIL_INFO_BUNDLE_KEY, info)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActionBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On API 33 and later the typed overload is used, and older versions fall back to the
        // deprecated one. In both cases the result is null when the extra is absent, and that null
        // is passed on to setupUi unchanged.
        val changeEmailInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(CHANGE_MAIL_INFO_BUNDLE_KEY, ChangeEmailInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(CHANGE_MAIL_INFO_BUNDLE_KEY)
        }
        setupUi(changeEmailInfo)
        observeLiveData()
    }

    private fun setupUi(changeEmailInfo: ChangeEmailInfo?) {
        setToolbarView(binding.toolbar)
        binding.secondButton.setOnClickListener {
            // The second button keeps the current support emails (false), and the first button
            // below replaces them (true).
            viewModel.changeEmail(changeEmailInfo, isChangeSupportEmails = false)
        }
        binding.firstButton.setOnClickListener {
            viewModel.changeEmail(changeEmailInfo, isChangeSupportEmails = true)
        }
        // With null info the label gets null text, and both buttons do nothing because the view
        // model ignores null info.
        binding.label.text = changeEmailInfo?.getDescription()
    }

    private fun observeLiveData() {
        // Any posted value closes the screen, and the view model only posts after a successful
        // change.
        viewModel.resultLiveData.observe(this) {
            finish()
        }
        viewModel.showActivityErrorDialog(this)
    }

    /**
     * The text joins up to three highlighted parts in order: the technician line if that email is
     * set, the fleet manager line if that email is set, and then the new email line, which is
     * always present. For example, with only a technician email the label has two parts.
     */
    private fun ChangeEmailInfo.getDescription(): SpannableStringBuilder {

        val descriptionBuilder = SpannableStringBuilder()
        technicianSupportEmail?.let { email ->
            descriptionBuilder.append(
                AppTextUtils.highlightText(
                    getString(R.string.change_support_email_technician_support, email),
                    email,
                    R.color.highlight_color,
                    this@ChangeSupportEmailActivity
                )
            )
        }
        fleetManagerSupportEmail?.let { email ->
            descriptionBuilder.append(
                AppTextUtils.highlightText(
                    getString(R.string.change_support_email_fleet_manager_support, email),
                    email,
                    R.color.highlight_color,
                    this@ChangeSupportEmailActivity
                )
            )
        }

        // The count from countSupportEmails picks the plural form, and that same word fills two
        // placeholders in the label string.
        val countEmail = applicationContext.resources.getQuantityString(
            R.plurals.email_single_plurals, countSupportEmails()
        )
        descriptionBuilder.append(
            AppTextUtils.highlightText(
                getString(
                    R.string.change_support_email_label,
                    countEmail,
                    newEmail,
                    countEmail
                ),
                newEmail,
                R.color.highlight_color,
                this@ChangeSupportEmailActivity
            )
        )

        return descriptionBuilder
    }
}
