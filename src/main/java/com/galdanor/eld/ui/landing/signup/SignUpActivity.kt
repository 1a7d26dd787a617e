package com.galdanor.eld.ui.landing.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.legaldocuments.signup.LegalDocumentsSignUpActivity
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import dialogs.ErrorDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import validation.FormatValidator
import validation.RequiredFieldValidator

/**
 * Account creation, first step: the email and password of the new account. An email the server
 * already knows is refused; otherwise the terms of use and privacy policy follow, whose acceptance
 * creates the account.
 */
class SignUpActivity : BaseLandingActivity() {
    private val email = FormField(listOf(FormatValidator()))
    private val password = FormField(listOf(RequiredFieldValidator(R.string.u1_password_empty)))
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        setToolbarView(findViewById<Toolbar>(R.id.signUpToolbar))
        setTitle(R.string.u1_sign_up_title)
        findViewById<TextInputLayout>(R.id.signUpEmail).bind(this, email)
        findViewById<TextInputLayout>(R.id.signUpPassword).bind(this, password)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.continue_action, Menu.NONE, R.string.u1_continue)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.continue_action) return super.onOptionsItemSelected(item)
        if (email.validate(true) and password.validate(true)) {
            val credentials = PasswordCredentials(email.value.trim(), password.value)
            disposables.add(
                AppComponents.getInstance().eldServer.authApi.checkEmailExists(credentials.username)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ available ->
                        if (!available) {
                            email.setError { it.getString(R.string.u1_account_exists) }
                        } else {
                            LegalDocumentsSignUpActivity.start(this, REQUEST_LEGAL_DOCUMENTS, credentials)
                        }
                    }, { ErrorDialogs.createErrorDialog(this, it).show(supportFragmentManager) })
            )
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The account exists once the legal documents are accepted: the confirmation screen is open.
        if (requestCode == REQUEST_LEGAL_DOCUMENTS && resultCode == Activity.RESULT_OK) finish()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_LEGAL_DOCUMENTS = 1001

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, SignUpActivity::class.java))
        }
    }
}
