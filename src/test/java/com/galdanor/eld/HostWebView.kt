package com.galdanor.eld

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Html
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's part of the phone's WebView: its engine lays out and draws the page it is given.
 * Robolectric's WebView measures and draws nothing; this stand-in sets the page's text (tags
 * dropped) as plain text, so a page is as tall as its text, shows, and can be scrolled through.
 * Named in robolectric.properties.
 */
@Implements(WebView::class)
class HostWebView : ShadowWebView() {
    @RealObject
    private lateinit var webView: WebView
    private var page: StaticLayout? = null

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        webView.setWillNotDraw(false)
        webView.requestLayout()
    }

    @Implementation
    protected fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec).coerceAtLeast(1)
        val html = lastLoadDataWithBaseURL?.data.orEmpty().replace(Regex("(?s)<head>.*</head>"), "")
        val text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        val color = TypedValue().also { webView.context.theme.resolveAttribute(android.R.attr.textColorPrimary, it, true) }
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 16 * webView.resources.displayMetrics.scaledDensity
            this.color = if (color.resourceId != 0) webView.context.getColorStateList(color.resourceId).defaultColor else color.data
        }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build().also { page = it }
        val height = View.resolveSize(layout.height, heightMeasureSpec)
        ReflectionHelpers.callInstanceMethod<Any>(webView, "setMeasuredDimension",
            ClassParameter.from(Int::class.javaPrimitiveType, width), ClassParameter.from(Int::class.javaPrimitiveType, height))
    }

    /** The engine takes the frame it is laid out in, as View does. */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val int = Int::class.javaPrimitiveType
        return Shadow.directlyOn(webView, View::class.java, "setFrame", ClassParameter.from(int, left),
            ClassParameter.from(int, top), ClassParameter.from(int, right), ClassParameter.from(int, bottom))
    }

    @Implementation
    protected fun onDraw(canvas: Canvas) {
        page?.draw(canvas)
    }
}
