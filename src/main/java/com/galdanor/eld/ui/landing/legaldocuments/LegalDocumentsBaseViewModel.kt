/*
 * Backs a screen that shows one legal document, the privacy policy or the terms of use, fetched
 * from the server in the current theme's light or dark variant. Loads start from theme changes in
 * init and from loadContent. They run the blocking fetch on the IO scheduler and post results into
 * contentData and viewState. The view reports scrolling and reaching the end, and the resulting
 * flags decide whether a proceed click advances or asks the user to scroll. Subclasses supply
 * proceed.
 */
package com.galdanor.eld.ui.landing.legaldocuments

import android.webkit.WebResourceResponse
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.themes.ThemeStyle
import com.galdanor.eld.ui.landing.BaseLandingViewModel
import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.common.BaseLegalDocumentApi
import app.backpress.AppLogger
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.Logger
import theme.AppTheme
import theme.ThemeManager

abstract class LegalDocumentsBaseViewModel(
    private val documentType: LegalDocumentType,
    private val action: LegalDocumentAction,
    termsOfUseVersion: Int,
    privacyPolicyVersion: Int
) : BaseLandingViewModel() {
    private val settingsRepository: ThemeManager = AppComponents.getInstance().analytics
    private val server: EldServer = AppComponents.getInstance().eldServer
    /**
     * Starts as the version passed in and is replaced by the version the server returns for the
     * loaded document type, so it names the version actually shown.
     */
    var termsOfUseVersionToAccept = termsOfUseVersion
        private set
    var privacyPolicyVersionToAccept = privacyPolicyVersion
        private set

    protected val disposables = CompositeDisposable()

    data class ContentData constructor(val host: String, val content: String)

    /**
     * null means nothing is ready to show; a theme change and a failed resource request both reset
     * it to null.
     */
    val contentData = MutableLiveData<ContentData?>(null)
    val viewState = MutableLiveData<LegalDocumentViewState>(LegalDocumentViewState.LoadingState)
    val openPrivacyPolicyEvent = SingleLiveEvent<Boolean>()
    val finishEvent = SingleLiveEvent<Boolean>()
    val urlEvent = SingleLiveEvent<String>()

    /**
     * documentRead only ever becomes true, so it survives reloads after theme changes;
     * scrollRequired is set by a proceed click on an unread document and cleared by scrolling or
     * reading.
     */
    private var documentRead = false
    private var scrollRequired = false

    init {
        // Reload the document whenever the theme changes so its styling matches
        settingsRepository.observeTheme()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::resetContentAndReload, Logger::logError)
            .addTo(disposables)
    }

    /**
     * Clearing contentData first drops the old styled document before the reload; because
     * showError is false, a failure here is not passed to setError.
     */
    private fun resetContentAndReload(@Suppress("UNUSED_PARAMETER") theme: AppTheme) {
        contentData.value = null
        loadDocument(false)
    }

    protected open fun getLogTag(): String = "LegalDocumentsBaseViewModel"

    /**
     * showError separates a user-requested load, whose failure also goes to setError, from a theme
     * reload, whose failure only shows ErrorState. Both schedulers are IO, so applyContent and
     * handleLoadError run off the main thread and must use postValue.
     */
    private fun loadDocument(showError: Boolean) {
        Single.create<BaseLegalDocumentApi.LegalDocumentContent> {
            fetchContentInto(it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe(::showLoading)
            .subscribe(
                ::applyContent,
                {
                    handleLoadError(showError, it)
                }
            )
            .addTo(disposables)
    }

    /**
     * The fetch is blocking, so any exception it throws is routed to onError and ends in
     * handleLoadError. Both when expressions must be exhaustive, so a new ThemeStyle or
     * LegalDocumentType value needs a branch here.
     */
    private fun fetchContentInto(emitter: SingleEmitter<BaseLegalDocumentApi.LegalDocumentContent>) {
        try {
            val content = when (settingsRepository.currentTheme.style) {
                ThemeStyle.DARK -> when (documentType) {
                    LegalDocumentType.PRIVACY_POLICY -> server.fileApi.getPrivacyPolicy(
                        BaseLegalDocumentApi.ThemeMode.DARK
                    )
                    LegalDocumentType.TERMS_OF_USE -> server.fileApi.getTermsAndConditions(
                        BaseLegalDocumentApi.ThemeMode.DARK
                    )
                }
                ThemeStyle.LIGHT -> when (documentType) {
                    LegalDocumentType.PRIVACY_POLICY -> server.fileApi.getPrivacyPolicy(
                        BaseLegalDocumentApi.ThemeMode.LIGHT
                    )
                    LegalDocumentType.TERMS_OF_USE -> server.fileApi.getTermsAndConditions(
                        BaseLegalDocumentApi.ThemeMode.LIGHT
                    )
                }
            }
            emitter.onSuccess(content)
        } catch (exception: Exception) {
            emitter.onError(exception)
        }
    }

    private fun showLoading(@Suppress("UNUSED_PARAMETER") disposable: Disposable) {
        viewState.postValue(LegalDocumentViewState.LoadingState)
    }

    /**
     * The parameter shadows the contentData property, hence this.contentData below. Only the
     * loaded type's version changes: loading the terms of use at version 5 sets
     * termsOfUseVersionToAccept to 5 and leaves the privacy policy version as passed in.
     */
    private fun applyContent(contentData: BaseLegalDocumentApi.LegalDocumentContent) {
        when (documentType) {
            LegalDocumentType.PRIVACY_POLICY -> privacyPolicyVersionToAccept = contentData.version
            LegalDocumentType.TERMS_OF_USE -> termsOfUseVersionToAccept = contentData.version
        }
        this.contentData.postValue(
            ContentData(
                server.baseUrl,
                contentData.content
            )
        )
        // Reuses the current flags so a reload keeps a read document read and a pending scroll
        // prompt pending.
        viewState.postValue(
            LegalDocumentViewState.ContentState(
                scrollRequired,
                documentRead
            )
        )
    }

    private fun handleLoadError(showError: Boolean, error: Throwable) {
        AppLogger.getInstance().error(getLogTag(), error)
        viewState.postValue(LegalDocumentViewState.ErrorState)
        if (showError) {
            setError(error)
        }
    }

    // Only stylesheet and font requests are loaded through the server API; other requests are left to the WebView
    fun interceptResourceRequest(
        url: String,
        headers: Map<String, String>
    ): WebResourceResponse? =
        if (url.contains("/css/") || url.contains("/fonts/")) {
            val params = RequestParams().apply {
                method = Request.Method.GET
                this.url = url
                this.headers.putAll(headers)
            }
            try {
                val response = server.fileApi.execute(params)
                if (response.isSuccessful) {
                    // Keeps only the media type, so "text/css; charset=utf-8" becomes "text/css";
                    // a missing header leaves it null. The charset is fixed to utf-8.
                    val mimeType = response.headers["content-type"]?.substringBefore(";")
                    val stream = response.body.stream
                    WebResourceResponse(mimeType, "utf-8", stream)
                } else {
                    // A non-success status is thrown so it takes the same catch path as a
                    // transport failure.
                    throw IllegalStateException("Can't load $url")
                }
            } catch (e: Exception) {
                Logger.error(getLogTag(), e)
                // A failed stylesheet or font clears the document and switches the whole screen to
                // ErrorState before returning null.
                contentData.postValue(null)
                viewState.postValue(LegalDocumentViewState.ErrorState)
                null
            }
        } else {
            null
        }

    /**
     * An unread document is not accepted; the click only raises the scroll prompt. It uses
     * setValue, so it must run on the main thread, as must onScrolling and onDocumentRead.
     */
    fun onProceedClick() {
        if (!documentRead) {
            scrollRequired = true
            viewState.value = LegalDocumentViewState.ContentState(
                true,
                documentRead
            )
        } else {
            when (action) {
                LegalDocumentAction.PROCEED -> proceed()
                LegalDocumentAction.OPEN_PRIVACY_POLICY -> openPrivacyPolicyEvent.setValue(true)
            }
        }
    }

    fun onScrolling() {
        scrollRequired = false
        // The check keeps a Loading or Error state from being replaced by content that is not
        // there.
        if (viewState.value is LegalDocumentViewState.ContentState) {
            viewState.value = LegalDocumentViewState.ContentState(
                scrollRequired,
                documentRead
            )
        }
    }

    fun onDocumentRead() {
        documentRead = true
        scrollRequired = false
        if (viewState.value is LegalDocumentViewState.ContentState) {
            viewState.value = LegalDocumentViewState.ContentState(
                scrollRequired,
                documentRead
            )
        }
    }

    abstract fun proceed()

    fun loadContent() {
        loadDocument(true)
    }

    /**
     * Returns true to report the link as handled; opening it is left to urlEvent's observer.
     */
    fun onUrlClicked(url: String): Boolean {
        urlEvent.postValue(url)
        return true
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
