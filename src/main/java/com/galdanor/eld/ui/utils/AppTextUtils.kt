/*
 * Turns string resources and plain strings into styled or clickable text. The annotation helpers
 * read the Annotation spans that a SpannedString resource carries. They lay a click span over the
 * same range, with the action chosen from the annotation key and value, and setAnnotatedText puts
 * the result into a TextView. The remaining helpers colour a substring, linkify text while keeping
 * its HTML anchors, and rewrite whitespace.
 */
package com.galdanor.eld.ui.utils

import actions.UIActions
import android.content.Context
import android.content.Intent
import android.text.Annotation
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.galdanor.appcomponents.ui.common.widget.RunnableSpan
import com.galdanor.appcomponents.ui.common.widget.SafeLinkMovementMethod
import com.galdanor.eld.ui.settings.pridatra.view.ViewEldVehicleActivity
import com.galdanor.eld.ui.settings.support.SupportActivity

object AppTextUtils {

    @JvmStatic
    fun applyAnnotationLinks(
        text: CharSequence,
        context: Context,
        serverUrl: String,
    ): SpannableString {
        // Only a SpannedString can carry annotation spans. Any other text is copied with no links
        // added.
        if (text !is SpannedString) {
            return SpannableString(text)
        }

        // The copy keeps the source spans, so the start and end offsets of each annotation, read
        // from text, are also valid in the copy.
        val spannableString = SpannableString(text)
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        annotations.forEach { annotation ->
            val clickableSpan = if (annotation.key == "galdanor_link") {
                val onClick = when (annotation.value) {
                    "support" -> {
                        Runnable { openSupportActivity(context) }
                    }
                    "pridatra_settings" -> {
                        Runnable { openPridatraSettings(context) }
                    }
                    else -> {
                        Runnable { openAnnotationLink(serverUrl, annotation, context) }
                    }
                }
                RunnableSpan(onClick, false)
            } else {
                // Annotations with any other key use their value as the URL itself, drawn without
                // an underline.
                object : URLSpan(annotation.value) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }
            }

            spannableString.setSpan(
                clickableSpan,
                text.getSpanStart(annotation),
                text.getSpanEnd(annotation),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    private fun openSupportActivity(context: Context) {
        val intent = Intent(context, SupportActivity::class.java)
        context.startActivity(intent)
    }

    private fun openPridatraSettings(context: Context) {
        ViewEldVehicleActivity.start(context)
    }

    /**
     * serverUrl and the value are joined with no separator. For example, a serverUrl ending in a
     * slash plus the value terms gives that URL followed by terms.
     */
    private fun openAnnotationLink(serverUrl: String, annotation: Annotation, context: Context) {
        UIActions.openUrl(context, serverUrl + annotation.value)
    }

    private fun openSupportChat(context: Context) {
        UIActions.openSupportChat(context)
    }

    @JvmStatic
    fun setAnnotatedText(resId: Int, textView: TextView, serverUrl: String) {
        val resources = textView.context
        val rawText = resources.getText(resId)
        val sourceText = applyAnnotationLinks(rawText, resources, serverUrl)
        // The movement method is set so that taps on the spans reach their handlers. The text is
        // assigned after it.
        textView.movementMethod = SafeLinkMovementMethod.getInstance()
        textView.text = sourceText
    }

    /**
     * Only galdanor_link annotations with the value support become clickable, and they open the
     * support chat rather than SupportActivity. Every other annotation stays as plain styled text.
     * Underlining follows shouldUnderlineText.
     */
    fun createClickableText(
        context: Context,
        @StringRes resId: Int,
        shouldUnderlineText: Boolean
    ): CharSequence {
        val sourceText = context.getText(resId)
        if (sourceText !is SpannedString) return sourceText
        val spannableString = SpannableStringBuilder(sourceText)
        val annotations = sourceText.getSpans(0, sourceText.length, Annotation::class.java)

        annotations.forEach { annotation ->
            val clickableSpan = if (annotation.key == "galdanor_link") {
                when (annotation.value) {
                    "support" -> {
                        RunnableSpan({ openSupportChat(context) }, shouldUnderlineText)
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }

            if (clickableSpan != null) {
                // Inclusive flags let the span grow if text is later inserted at either end of its
                // range in the builder.
                spannableString.setSpan(
                    clickableSpan,
                    sourceText.getSpanStart(annotation),
                    sourceText.getSpanEnd(annotation),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * Colours only the first case-sensitive match, so highlightText must occur in source. For
     * source "Due in 5 days" and highlightText "5 days", the span covers offsets 7 to 13.
     */
    fun highlightText(
        source: String,
        highlightText: String,
        @ColorRes colorResId: Int,
        context: Context,
    ): SpannableString {
        val spanStart = source.indexOf(highlightText, 0, false)
        val spanEnd = spanStart + highlightText.length
        val spannableString = SpannableString(source)

        val spanFgColor: Any =
            ForegroundColorSpan(context.resources.getColor(colorResId, null))
        spannableString.setSpan(
            spanFgColor,
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return spannableString
    }

    fun toLinkedHtml(source: String, linkMask: Int, isHtml: Boolean): Spannable {
        val result: Spanned = if (isHtml) {
            // Raw newlines are turned into br tags first, because HTML parsing would otherwise
            // collapse them into spaces.
            Html.fromHtml(source.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
        } else {
            SpannableString(source)
        }

        // Anchor spans from the HTML are saved before linkifying, because Linkify.addLinks removes
        // existing URLSpans from the text it processes.
        val spans: Array<out URLSpan> =
            if (isHtml) result.getSpans(0, result.length, URLSpan::class.java) else arrayOf()
        val r = SpannableString(result)
        Linkify.addLinks(r, linkMask)

        // The saved anchors are put back at their original offsets. These still match, since r
        // copies result character for character.
        for (span in spans) r.setSpan(
            span,
            result.getSpanStart(span),
            result.getSpanEnd(span),
            0
        )

        return r
    }

    /**
     * Only the ASCII space is replaced, which stops a TextView from wrapping the string at those
     * points.
     */
    fun replaceSpacesWithNbsp(source: String): String {
        return source.replace(' ', '\u00A0')
    }

    fun removeLineBreaks(source: String): String {
        // Tabs are removed along with newlines and carriage returns. Nothing is put in their
        // place, so the words on either side join.
        return source.replace(Regex("[\\n\\t\\r]"), "")
    }
}
