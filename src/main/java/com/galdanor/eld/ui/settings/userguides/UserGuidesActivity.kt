/*
 * Builds a screen that lists every user guide as a clickable row. A click asks the view model to
 * download that guide. While the download runs the screen shows a progress dialog, and it hands
 * the resulting file path to LocationFixActions. Rows follow the declared order of the UserGuides
 * entries, each one followed by a spacer, and an info text below them is filled in with the
 * server's base URL.
 */
package com.galdanor.eld.ui.settings.userguides

import actions.LocationFixActions
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressAlertDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.utils.AppTextUtils
import app.binding.TextContentBinding
import viewmodel.ViewModelFactory

class UserGuidesActivity : BaseActivity() {
    private val server: EldServer = AppComponents.getInstance().eldServer
    /**
     * The value is lazy so that the provider runs only once the activity is in use. The factory
     * builds a new view model only when none is stored for this activity.
     */
    private val viewModel: UserGuidesViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { UserGuidesViewModel() }
        ).get(UserGuidesViewModel::class.java)
    }

    override fun getScreenStyle() = ScreenStyle.DARK

    override fun hasInsetHandler() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TextContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.textView)

        viewModel.downloadResult.observe(this) { LocationFixActions.handle(this, it) }
        val progress = ProgressAlertDialog.Builder(this).build()
        // One dialog instance is shown and dismissed each time loading changes.
        viewModel.loading.observe(this) { isVisible ->
            if (isVisible) {
                progress.show()
            } else {
                progress.dismiss()
            }
        }
        viewModel.showActivityErrorDialog(this)

        UserGuides.entries.forEach { guide ->
            val view = UserGuideView(this)
            view.setInformation(guide.getName(), guide.description)
            view.setOnClickListener { viewModel.downloadGuide(this, guide.getPath(this), guide.getPathText(
                this
            )) }
            binding.contentLayout.addView(view)
            val space = layoutInflater.inflate(R.layout.space_16, binding.contentLayout, false)
            // The spacer is inflated without being attached, so it gets full-width, wrap-height
            // params before it is added to the list.
            space.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.contentLayout.addView(space)
        }

        AppTextUtils.setAnnotatedText(R.string.guide_info,binding.textView, server.baseUrl)
    }
}
