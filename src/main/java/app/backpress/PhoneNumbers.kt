package app.backpress

import android.telephony.PhoneNumberUtils

/**
 * Whether a national number (the digits after the country code) makes a whole phone number: ten
 * digits that form a phone number with the country code in front.
 */
fun isValid(nationalNumber: String): Boolean =
    nationalNumber.length == 10 && PhoneNumberUtils.isGlobalPhoneNumber("+" + NationalNumberHelper.countryCode() + nationalNumber)
