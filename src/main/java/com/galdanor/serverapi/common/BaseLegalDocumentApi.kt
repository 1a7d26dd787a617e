/*
 * Fetches legal documents with the api client that a subclass supplies. It returns the current
 * document versions parsed as LegalDocumentData, and returns the privacy policy or the terms and
 * conditions as text paired with the version from the x-document-version header. Both document
 * methods follow the same steps: build a themed path with the logo turned off, execute with error
 * checking, read and close the body, then parse the version header.
 */
package com.galdanor.serverapi.common

import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.common.entities.LegalDocumentData
import com.galdanor.serverapi.exceptions.NetworkException
import util.IoUtils

abstract class BaseLegalDocumentApi : ApiHolder {
    private val HEADER_DOCUMENT_VERSION = "x-document-version"

    @Throws(NetworkException::class)
    fun getLegalDocumentVersion(): LegalDocumentData {
        val params = RequestParams()
        params.path = "LegalDocumentsVersion"

        return api.getObject(params, LegalDocumentData::class.java)
    }

    @Throws(NetworkException::class)
    fun getPrivacyPolicy(themeMode: ThemeMode): LegalDocumentContent {
        val params = RequestParams()
        // For example, DARK gives privacypolicy?theme=mobile-dark&displayLogo=false; the theme is
        // the enum's string value, not its name.
        params.path = String.format("privacypolicy?theme=%s&displayLogo=false", themeMode.value)

        // This uses executeChecked rather than execute, so an error response is rejected
        // before its body is read as the document.
        val response = api.executeChecked(params)
        val content = response.body.asString()
        // The body is read fully into a string before it is closed, so content stays usable
        // afterwards.
        IoUtils.closeQuietly(response.body)

        // The header is parsed after the body is closed. A missing header makes getValue throw and
        // a non-numeric one makes toInt throw, and neither is turned into NetworkException.
        val version = response.headers.getValue(HEADER_DOCUMENT_VERSION).toInt()
        return LegalDocumentContent(version, content)
    }

    @Throws(NetworkException::class)
    fun getTermsAndConditions(themeMode: ThemeMode): LegalDocumentContent {
        val params = RequestParams()
        params.path =
            String.format("termsandconditions?theme=%s&displayLogo=false", themeMode.value)

        // Same sequence as getPrivacyPolicy; only the path differs.
        val response = api.executeChecked(params)
        val content = response.body.asString()
        IoUtils.closeQuietly(response.body)

        val version = response.headers.getValue(HEADER_DOCUMENT_VERSION).toInt()
        return LegalDocumentContent(version, content)
    }

    /**
     * Each value is the exact theme string that is sent in the query.
     */
    enum class ThemeMode(val value: String) {
        LIGHT("mobile-light"),
        DARK("mobile-dark")
    }

    /**
     * Value holder that is compared and hashed by both version and content.
     */
    class LegalDocumentContent(
        val version: Int,
        val content: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LegalDocumentContent) return false

            if (version != other.version) return false
            if (content != other.content) return false

            return true
        }

        override fun hashCode(): Int {
            var result = version.hashCode()
            result = 31 * result + content.hashCode()
            return result
        }

        override fun toString(): String {
            return "LegalDocumentContent(version=$version, content=$content)"
        }
    }
}
