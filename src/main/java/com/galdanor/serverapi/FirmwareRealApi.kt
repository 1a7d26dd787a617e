/*
 * Implements FirmwareApi, holding a GaldaNorApi client and two private constants.
 */
package com.galdanor.serverapi

class FirmwareRealApi : FirmwareApi {
    private val api = GaldaNorApi()

    companion object {
        private const val MAX_RELOAD_ATTEMPT_COUNT = 2

        private const val SIGN_ALGORITHM = "MD5"
    }
}
