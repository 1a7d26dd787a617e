package app.backpress

import android.telephony.PhoneNumberUtils
import java.util.Objects

object NationalNumberHelper {
    @JvmStatic
    fun toNationalNumber(phone: String): String {
        // After normalizing, the first digit is dropped, so "+1 555-0100" becomes "5550100".
        val phoneNumber: String = stripLeadingDigit(phone)
        // A number that held only the country code maps to an empty string.
        return if (Objects.equals(phoneNumber, countryCode())) "" else phoneNumber
    }

    private fun stripLeadingDigit(number: String): String {
        var number = number
        number = PhoneNumberUtils.normalizeNumber(number).removePrefix("+")
        // Guards an empty or all-punctuation input, which normalizes to "".
        if (!number.isEmpty()) number = number.substring(1)
        return number
    }

    /**
     * The dialling prefix an empty phone field starts with; it reads back as an empty national
     * number.
     */
    @JvmStatic
    fun defaultPhonePrefix(): String {
        return "+" + countryCode()
    }

    @JvmStatic
    fun countryCode(): String {
        return "1"
    }
}
