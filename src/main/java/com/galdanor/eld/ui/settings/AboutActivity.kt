package com.galdanor.eld.ui.settings

import android.os.Bundle
import app.AppContextHolder
import app.binding.ThreeTextBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.settings.releasenote.ReleaseNotesActivity

/**
 * About the app: the installed version, and the release notes that go with it.
 */
class AboutActivity : BaseActivity() {

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ThreeTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.settings_item_about)
        binding.firstText.text = getString(R.string.u8_about_version, AppContextHolder.getAppVersion())
        binding.secondText.setText(R.string.u8_about_release_notes)
        binding.secondText.setOnClickListener { ReleaseNotesActivity.startMe(this) }
    }
}
