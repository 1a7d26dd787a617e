/*
 * Signals a failed sign-in, carrying one of four failure reasons.
 */
package com.galdanor.eld.ui.landing.signin

internal class SignInException(val errorType: ErrorType) : Throwable() {

    enum class ErrorType {
        NO_ACCESS,
        COMPANY_MISMATCH,
        ALREADY_SIGNED_IN,
        INCORRECT_PASSWORD
    }
}
