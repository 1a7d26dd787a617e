/*
 * Address helpers for company forms: a combined length check, a lookup of a setting name by id,
 * and formatting of an Address into one comma-separated line. The formatAddress and findNameById
 * pairs expose the same logic both as plain calls and as extensions. JvmName keeps their JVM
 * signatures from clashing.
 */
package com.galdanor.eld.ui.utils

import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import database.AppDatabase
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.eld.model.Address
import app.eld.model.LicensingState

object CompanyUtils {

    @JvmStatic
    @Suppress("MagicNumber")
    fun isAddressLengthValid(
        address: String,
        city: String,
        state: String,
        zipCode: String
    ): Boolean {
        // Example: lengths of 10, 8, 2 and 5 sum to 25, plus 6 gives 31. That falls in the
        // inclusive 30 to 60 range, so the result is true.
        val fullAddressLength =
            address.length + city.length + state.length + zipCode.length + 6
        return fullAddressLength in 30..60
    }

    @SuppressLint("CheckResult")
    suspend fun getStateAbbreviationById(id: Long?, database: AppDatabase): String {
        // A null id gives an empty string. So does a source that completes without emitting a
        // value.
        if (id == null) return ""
        var name: String? = ""
        val state = database.settingDao().observeSetting(id)
        state.subscribeOn(Schedulers.io()).awaitSingleOrNull().let { name = it?.name }
        return name.orEmpty()
    }

    fun formatAddress(address: Address, stateAbbr: String?): String? = address.formatAddress(stateAbbr)

    @JvmName("formatAddressOf")
    fun Address.formatAddress(stateAbbr: String?): String? {
        // Null is returned only when every text part is blank and stateId is null. The printed
        // state comes from stateAbbr, so a set stateId with a blank stateAbbr and no other parts
        // gives an empty string.
        if (address.isNullOrBlank() && city.isNullOrBlank() && stateId == null && zipCode.isNullOrBlank()) return null
        val sb = StringBuilder()
        // Parts are joined with a comma and a space. For example, address 12 Main St, no city,
        // stateAbbr TX and zipCode 75001 give "12 Main St, TX, 75001".
        address?.let {
            sb.append(it)
        }
        city?.let {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(it)
        }
        stateAbbr?.takeUnless { it.isBlank() }?.let {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(it)
        }
        zipCode?.let {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(it)
        }
        return sb.toString()
    }

    fun findNameById(states: List<LicensingState>, id: Long?): String? = states.findNameById(id)

    @JvmName("findNameIn")
    fun List<LicensingState>.findNameById(id: Long?): String? =
        firstOrNull { it.id == id }?.name
}
