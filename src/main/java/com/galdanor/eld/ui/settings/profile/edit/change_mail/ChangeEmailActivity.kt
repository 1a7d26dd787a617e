/*
 * Screen for entering a new email address, with submission handed to ChangeEmailViewModel.
 * Submitting by the keyboard Done action or the save menu item both call changeEmail with the
 * field's current value. The screen reacts to the view model: loading toggles the menu spinner and
 * the input, a close request finishes the screen, and a posted ChangeEmailInfo opens
 * ChangeSupportEmailActivity. Errors set by the view model are shown through
 * showActivityErrorDialog.
 */
package com.galdanor.eld.ui.settings.profile.edit.change_mail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import app.binding.TextInputBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView

class ChangeEmailActivity : BaseActivity() {

    private lateinit var binding: TextInputBinding
    private var progressView: ProgressMenuView? = null
    /**
     * Scoped to this activity, so the view model and its LiveData survive configuration changes.
     */
    val viewModel: ChangeEmailViewModel by viewModels()

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ChangeEmailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TextInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUi()
        observeLiveData()
    }

    private fun observeLiveData() {
        // Each ChangeEmailInfo posted by the view model hands the flow on to the support-email
        // screen.
        viewModel.changeEmailInfo.observe(this) { changeEmailInfo ->
            ChangeSupportEmailActivity.startMe(this, changeEmailInfo!!)
        }
        // The view model can request this from its init block when no driver is signed in, so the
        // screen may close immediately.
        viewModel.closeRequest.observe(this) {
            finish()
        }
        viewModel.showActivityErrorDialog(this)
    }

    private fun setupUi() {
        setToolbarView(binding.toolbar)
        FieldBinder.bind(binding.inputLayout, this, viewModel.inputState)
        binding.inputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning false lets the editor's default Done handling still run after
                // submitting.
                viewModel.changeEmail(viewModel.inputState.value)
            }
            false
        }
    }

    override fun getScreenStyle() = ScreenStyle.DARK

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        val saveItem = menu.findItem(R.id.save)
        if (saveItem != null) {
            // The save item's action view is expected to be a ProgressMenuView, so it can swap its
            // icon for a spinner.
            progressView = saveItem.actionView as ProgressMenuView
            progressView?.setMenuItem(saveItem)
        }
        // Observed here rather than in onCreate because progressView only exists once the menu has
        // been inflated.
        viewModel.loading.observe(this) { loading ->
            if (loading) progressView?.showProgress() else progressView?.hideProgress()
            // Disabling the input while a request runs stops edits to the value being submitted.
            binding.inputLayout.isEnabled = !loading
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            viewModel.changeEmail(viewModel.inputState.value)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
