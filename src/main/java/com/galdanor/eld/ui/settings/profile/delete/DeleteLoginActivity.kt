/*
 * Shows a screen for deleting the current driver's login, with the username, a description
 * annotated with the server's base URL, and a delete menu action. Choosing delete asks the view
 * model for a password request; the view model's credentials LiveData then drives showing or
 * dismissing a password dialog, whose cancel clears the request and whose confirmation calls
 * deleteLogin. The loading LiveData shows or hides a progress dialog, and errors reach the user
 * through showActivityErrorDialog.
 */
package com.galdanor.eld.ui.settings.profile.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.RequestPasswordDialog
import com.galdanor.eld.ui.common.RequestPasswordDialogData
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.utils.AppTextUtils
import app.binding.ThreeTextBinding

class DeleteLoginActivity : BaseActivity() {
    private val server: EldServer = AppComponents.instance.eldServer

    /**
     * Scoped to this activity by viewModels(), so after recreation the observers receive any
     * pending credentials request again.
     */
    private val viewModel: DeleteLoginViewModel by viewModels()

    override fun getScreenStyle(): ScreenStyle
        = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ThreeTextBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setToolbarView(binding.toolbar)

        binding.thirdText.text = getString(R.string.deleteLogin_userNameTitle, viewModel.username)
        AppTextUtils.setAnnotatedText(R.string.deleteLogin_description, binding.secondText, server.baseUrl)

        viewModel.loading.observe(this) { b: Boolean ->
            if (b) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }
        viewModel.getCredentialsRequest().observe(this) { login ->
            if (login != null) {
                val data = RequestPasswordDialogData(login.first, login.second)
                RequestPasswordDialog.show(
                    supportFragmentManager,
                    data,
                    { viewModel.clearPasswordRequest() }
                ) { viewModel.deleteLogin() }
            } else {
                RequestPasswordDialog.dismissDialog(supportFragmentManager)
            }
        }

        viewModel.showActivityErrorDialog(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_item_delete, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // Only publishes the stored credentials; the deletion waits for confirmation in the
            // dialog.
            viewModel.requestPassword()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            val intent = Intent(context, DeleteLoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
