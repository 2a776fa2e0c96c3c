/*
 * Turns web addresses, email addresses and phone numbers in a jsoup tree's text into anchor
 * elements. insertLinks walks the tree, and getSpanSpecs finds link spans with Linkify and
 * libphonenumber. getStringWithLinks then rebuilds each text as escaped HTML, with anchors built
 * by formatDetectedLink. Hrefs carry the instance's prefix, while the companion helpers recognize
 * and strip the literal detected_ prefix.
 */
package com.mibetro.common.util.html.processor

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.URLSpan
import android.text.util.Linkify

import com.mibetro.common.base.BaseApplication
import com.mibetro.common.util.text.SpanSpec
import com.google.i18n.phonenumbers.PhoneNumberMatch
import com.google.i18n.phonenumbers.PhoneNumberUtil

import org.jsoup.nodes.Element
import org.jsoup.nodes.FormElement
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

class Linker(private val currentLanguageIso: String, private val detectedLinkPrefix: String) {

    companion object {

        private const val LINK_CLASS_AUTODETECTED = "autodetected"

        @JvmStatic
        @JvmOverloads
        fun formatDetectedLink(url: String, text: String, detectedLinkPrefix: String = "detected_"): String {
            return "<a class=\"$LINK_CLASS_AUTODETECTED\" href=\"${detectedLinkPrefix}${url}\">$text</a>"
        }

        @JvmStatic
        fun isLinkDetected(href: String): Boolean {
            return !TextUtils.isEmpty(href) && href.startsWith("detected_")
        }

        @JvmStatic
        fun trimDetectedPrefix(href: String): String {
            return if (isLinkDetected(href)) {
                href.substring("detected_".length)
            } else {
                href
            }
        }

        @JvmStatic
        fun createWithEmptyPrefix(currentLanguageIso: String): Linker {
            return Linker(currentLanguageIso, "")
        }

        @JvmStatic
        fun createWithDetectedPrefix(currentLanguageIso: String): Linker {
            return Linker(currentLanguageIso, "detected_")
        }
    }


    /**
     * Returns the input unchanged when there are no spans; otherwise the whole text is returned
     * HTML-encoded, with anchors over the kept spans. For "see a.com now" with one span over 4..9,
     * it prepends " now", then the anchor for a.com, then "see ".
     */
    private fun getStringWithLinks(string: String): String {
        val spans: List<SpanSpec> = getSpanSpecs(string)
        return if (spans.isEmpty())
            string
        else {
            val output = StringBuilder()
            var cursor = string.length
            // Build from the end so the offsets of earlier spans stay valid
            for (i in spans.indices.reversed()) {
                val spanSpec = spans[i]
                val span = spanSpec.mSpan
                if (span is URLSpan) {
                    val start = spanSpec.mStart
                    val end = spanSpec.mEnd
                    val url = span.getURL()
                    // Phone spans use tel: URIs; numbers that the app's phone formatter rejects
                    // stay as plain text.
                    if (url.startsWith("tel:")) {
                        val number = url.substring(4)
                        if (!BaseApplication.getPhoneTextFormatter().isNumberValid(number)) {
                            continue
                        }
                    }
                    // A span ending past the cursor overlaps one already emitted and is dropped;
                    // this also drops the second copy when both region lookups find the same
                    // number.
                    if (end > cursor) {
                        continue
                    }
                    output.insert(0, TextUtils.htmlEncode(string.substring(end, cursor)))
                    output.insert(0, formatDetectedLink(TextUtils.htmlEncode(url),
                            TextUtils.htmlEncode(string.substring(start, end)), detectedLinkPrefix))
                    cursor = start
                }
            }
            output.insert(0, TextUtils.htmlEncode(string.substring(0, cursor)))
            output.toString()
        }
    }


    fun insertLinks(element: Node) {
        if (element is TextNode) {
            val text = element.wholeText
            val replaceText = getStringWithLinks(text)
            // Text nodes are replaced only when the text changed; after() parses the new string as
            // HTML, so the anchors become real elements.
            if (text != replaceText) {
                (element as Node).after(replaceText)
                element.remove()
            }
        } else if (element is Element && element !is FormElement) {
            val tagName = element.tagName()
            // Existing anchors are skipped so links are never nested.
            if ("a".equals(tagName, ignoreCase = true)) {
                return
            }
            // Children are visited from last to first because a replaced text node adds siblings,
            // which would shift the indices still to be visited.
            for (i in element.childNodeSize() - 1 downTo 0) {
                val childNode = element.childNode(i)
                insertLinks(childNode)
            }
        }
    }

    /**
     * Linkify spans and phone spans are merged and sorted by SpanSpec's own ordering, which the
     * backward walk in getStringWithLinks depends on.
     */
    fun getSpanSpecs(rawString: CharSequence): List<SpanSpec> {
        val spannable: Spannable = SpannableString.valueOf(rawString)
        Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        val list = mutableListOf<SpanSpec>()
        for (span in spans) {
            list.add(
                    SpanSpec(span, spannable.getSpanStart(span), spannable.getSpanEnd(span),
                            spannable.getSpanFlags(span), SpanSpec.SpanType.EXCLUSIVE)
            )
        }

        list += getPhoneSpanSpecs(rawString)
        list.sort()
        return list
    }


    private fun getPhoneSpanSpecs(sequence: CharSequence): List<SpanSpec> {
        // Numbers are searched as US numbers and, when the language code differs, again with that
        // code as the region, so one number can be found twice.
        val phoneExists: ArrayList<SpanSpec> = ArrayList(phoneMatchesIteratorToSpansList(sequence, PhoneNumberUtil.getInstance().findNumbers(sequence, "US").iterator()))
        if ("US" != currentLanguageIso) {
            phoneExists.addAll(phoneMatchesIteratorToSpansList(sequence, PhoneNumberUtil.getInstance().findNumbers(sequence, currentLanguageIso).iterator()))
        }
        return phoneExists
    }

    private fun phoneMatchesIteratorToSpansList(sequence: CharSequence, iterator: Iterator<PhoneNumberMatch>): List<SpanSpec> {
        val list = mutableListOf<SpanSpec>()
        while (iterator.hasNext()) {
            val match = iterator.next()
            // RFC3966 formatting yields a tel: URI, which getStringWithLinks checks for.
            val phoneNumberString = PhoneNumberUtil.getInstance().format(match.number(), PhoneNumberUtil.PhoneNumberFormat.RFC3966)
            list.add(
                    SpanSpec(URLSpan(phoneNumberString), skipLeadingParenthesis(sequence, match.start(), match.end()), match.end(), 0, SpanSpec.SpanType.EXCLUSIVE)
            )
        }
        return list
    }

    private fun skipLeadingParenthesis(sequence: CharSequence, start: Int, end: Int): Int {
        if (TextUtils.isEmpty(sequence)) {
            return start
        }
        val hrefLink = sequence.toString()
        return if (!hrefLink.substring(start, end).startsWith("(")) start else if (hrefLink.substring(start, end).contains(")")) {
            start
        } else start
    }
}
