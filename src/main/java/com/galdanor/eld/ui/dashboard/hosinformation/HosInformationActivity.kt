/*
 * Shows a help screen for one HosInformation value. start or startMe puts that value into the
 * launch intent, and onCreate reads it back. onCreate then uses its two string resource ids for
 * the activity title and the toolbar text.
 */
package com.galdanor.eld.ui.dashboard.hosinformation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.binding.ToolbarTextBinding
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity

class HosInformationActivity : BaseActivity() {
    override fun getScreenStyle(): ScreenStyle =
        ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ToolbarTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbarView)

        // From API 33 the typed getSerializableExtra is used. Older versions use the deprecated
        // untyped call with a safe cast. In both cases, the !! throws a NullPointerException if
        // the extra is missing or has the wrong type.
        val information: HosInformation =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(HOS_INFORMATION_EXTRA, HosInformation::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra(HOS_INFORMATION_EXTRA)
                    as? HosInformation
            })!!

        setTitle(information.titleResId)
        binding.toolbarTitle.text = getString(information.infoResId)
    }

    companion object {
        private const val HOS_INFORMATION_EXTRA = "HOS_INFORMATION_EXTRA"

        @JvmStatic
        fun startMe(context: Context, information: HosInformation): Unit =
            start(context, information)

        fun start(context: Context, hosInformation: HosInformation): Unit =
            Intent(context, HosInformationActivity::class.java).run {
                putExtra(HOS_INFORMATION_EXTRA, hosInformation)
                context.startActivity(this)
            }
    }
}
