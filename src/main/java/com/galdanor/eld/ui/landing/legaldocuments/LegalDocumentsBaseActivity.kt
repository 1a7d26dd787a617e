/*
 * Shows a terms-of-use or privacy-policy page in a WebView inside a scroll view, with the
 * subclass's view model doing the work. Intent extras pick the document type and action, and
 * subclasses supply the view model, the back-navigation rule and what happens on proceed or when
 * the privacy policy is opened. onCreate builds the layout and feeds clicks, scrolling and WebView
 * callbacks into the view model. It then observes the view model's LiveData, which switches
 * between the loading, error and content layouts and loads the HTML.
 */
package com.galdanor.eld.ui.landing.legaldocuments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.landing.BaseLandingActivity
import app.binding.WebPageBinding

abstract class LegalDocumentsBaseActivity<T : LegalDocumentsBaseViewModel> :
    BaseLandingActivity() {

    companion object {

        const val EXTRA_DOCUMENT_TYPE = "EXTRA_DOCUMENT_TYPE"
        const val EXTRA_ACTION = "EXTRA_ACTION"
        const val EXTRA_TERMS_OF_USE_VERSION = "EXTRA_TERMS_OF_USE_VERSION"
        const val EXTRA_PRIVACY_POLICY_VERSION = "EXTRA_PRIVACY_POLICY_VERSION"
    }

    override fun getScreenStyle() = ScreenStyle.DARK

    /**
     * Lazy, so the subclass's createViewModel runs on first use rather than during construction;
     * the first real access is in subscribeToViewModel.
     */
    protected val viewModel: T by lazy { createViewModel() }

    private lateinit var binding: WebPageBinding

    abstract fun goPrivacyPolicy()

    abstract fun proceed()

    abstract fun canGoBack(): Boolean

    /**
     * The when covers both document types, and reading documentType throws if the extra is
     * missing.
     */
    private val titleId: Int
        get() = when (documentType) {
            LegalDocumentType.TERMS_OF_USE -> R.string.terms_of_use_screen_title
            LegalDocumentType.PRIVACY_POLICY -> R.string.privacy_policy_screen_title
        }

    /**
     * API 33 and later use the typed getter, while older versions use the untyped one with a safe
     * cast. In both cases a missing or wrongly typed EXTRA_DOCUMENT_TYPE becomes null, and the !!
     * then throws, so callers must always set it.
     */
    protected val documentType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent
                .getSerializableExtra(
                    EXTRA_DOCUMENT_TYPE,
                    LegalDocumentType::class.java
                )
        } else {
            @Suppress("DEPRECATION")
            intent
                .getSerializableExtra(EXTRA_DOCUMENT_TYPE)
                as? LegalDocumentType
        }!!
    }

    /**
     * Same pattern as documentType: EXTRA_ACTION is required, and a missing value throws on first
     * access.
     */
    protected val action by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                EXTRA_ACTION,
                LegalDocumentAction::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_ACTION) as? LegalDocumentAction
        }!!
    }

    /**
     * Read from the intent on every access; a missing extra gives 0.
     */
    protected val termsOfUseVersionToAccept: Int
        get() = intent.getIntExtra(EXTRA_TERMS_OF_USE_VERSION, 0)

    protected val privacyPolicyVersionToAccept: Int
        get() = intent.getIntExtra(EXTRA_PRIVACY_POLICY_VERSION, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(titleId)
        with(binding.toolbar) {
            // When back is not allowed, clearing the navigation icon removes the arrow, and the
            // back label stays at its layout visibility.
            if (canGoBack()) {
                setNavigationIcon(R.drawable.ic_back)
                binding.root.findViewById<View>(R.id.webPageBackLabel).visibility = View.VISIBLE
                setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            } else {
                navigationIcon = null
            }
        }
        binding.reloadButton.setOnClickListener { viewModel.loadContent() }
        binding.exitButton.setOnClickListener { viewModel.onProceedClick() }
        // onScrolling fires only when the vertical offset actually changed. onDocumentRead fires
        // on every callback where no further downward scroll is possible, so it can arrive many
        // times.
        binding.topScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (scrollY != oldScrollY) {
                    viewModel.onScrolling()
                }
                // Reaching the bottom of the document counts as having read it
                if (!binding.topScrollView.canScrollVertically(1)) {
                    viewModel.onDocumentRead()
                }
            }
        )
        with(binding.topMessageWebView) {
            setBackgroundColor(Color.TRANSPARENT)
            webViewClient = object : WebViewClient() {

                // Every resource the WebView requests goes through the view model; a null result
                // lets the WebView fetch it normally.
                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? =
                    viewModel.interceptResourceRequest(request.url.toString(), request.requestHeaders)

                // A true result from the view model stops the WebView from navigating. A null
                // request or URL yields false, so the WebView handles it itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean = request?.url?.toString()?.let(viewModel::onUrlClicked) ?: false
            }
        }
        subscribeToViewModel()
    }

    protected open fun subscribeToViewModel() {
        with(viewModel) {
            // The event's value is ignored; any emission hands control to the subclass's proceed.
            finishEvent.observe(this@LegalDocumentsBaseActivity) {
                this@LegalDocumentsBaseActivity.proceed()
            }
            // The URL string is opened with ACTION_VIEW, so another app handles the link.
            urlEvent.observe(this@LegalDocumentsBaseActivity) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
            openPrivacyPolicyEvent.observe(this@LegalDocumentsBaseActivity) {
                goPrivacyPolicy()
            }
            // Non-null content loads as HTML with its host as the base URL, so relative links
            // resolve against that host. Null clears the view to a blank page.
            contentData.observe(this@LegalDocumentsBaseActivity) {
                with(binding.topMessageWebView) {
                    if (it != null) {
                        loadDataWithBaseURL(
                            it.host,
                            it.content,
                            "text/html",
                            "utf-8",
                            ""
                        )
                    } else {
                        loadUrl("about:blank")
                    }
                }
            }
            // Loading shows only the progress group, and error shows the bottom button group.
            // Content shows the exit button when no scroll is required and the message otherwise.
            viewState.observe(this@LegalDocumentsBaseActivity) { viewState ->
                when (viewState) {
                    LegalDocumentViewState.LoadingState -> {
                        binding.groupBottomButtons.isVisible = false
                        binding.progressGroup.isVisible = true
                        binding.exitButton.isVisible = false
                        binding.messageTextView.isVisible = false
                    }
                    LegalDocumentViewState.ErrorState -> {
                        binding.groupBottomButtons.isVisible = true
                        binding.progressGroup.isVisible = false
                        binding.exitButton.isVisible = false
                        binding.messageTextView.isVisible = false
                    }
                    is LegalDocumentViewState.ContentState -> {
                        binding.groupBottomButtons.isVisible = false
                        binding.progressGroup.isVisible = false
                        binding.exitButton.isVisible = !viewState.isScrollRequired
                        binding.messageTextView.isVisible = viewState.isScrollRequired
                        if (viewState.isDocumentRead) {
                            // Alpha is only ever raised here, never lowered, so any dimmed
                            // starting value comes from the layout.
                            binding.exitButton.alpha = 1.0f
                        }
                    }
                }
            }
            // A separate dialog-based indicator driven by its own LiveData, independent of the
            // progress group shown for LoadingState.
            loading.observe(this@LegalDocumentsBaseActivity) {
                if (it) {
                    ProgressDialog.show(supportFragmentManager)
                } else {
                    ProgressDialog.hide(supportFragmentManager)
                }
            }
        }
        // Attaches the view model's error dialog handling to this activity, after all observers
        // are registered.
        viewModel.showActivityErrorDialog(this)
    }

    abstract fun createViewModel(): T
}
