/*
 * Parses an HTML string with jsoup, edits the document in a fixed order and serializes it with XML
 * syntax. Class strategies run first, then the optional transformer, the optional linker and the
 * attribute strategies. Last, the head gets a title, a viewport meta tag and, when a Context is
 * given, links to raw style and script resources. The extras Bundle that the setters fill is
 * passed to every strategy call and keeps its contents across process calls.
 */
package com.mibetro.common.util.html.processor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.mibetro.common.util.html.attr.AbsAttrProcessingStrategyFactory
import com.mibetro.common.util.html.attr.AttrDetector
import com.mibetro.common.util.html.attr.AttrProcessingStrategyFactory
import com.mibetro.common.util.html.attr.factory.class_html.BaseProcessingStrategyFactory
import com.mibetro.common.util.html.transformer.ITransformer

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities

import timber.log.Timber

class HtmlProcessor @JvmOverloads constructor(
        styleResources: List<Int>,
        scriptResources: List<Int>,
        private val attrProcessingStrategyFactory: AbsAttrProcessingStrategyFactory = AttrProcessingStrategyFactory(),
        private val classProcessingStrategyFactory: BaseProcessingStrategyFactory<*>? = null
) {
    private var usePrettyPrint = false
    private var mTransformer: ITransformer? = null
    private var linker: Linker? = null

    private val mExtras = Bundle()

    /**
     * These are copies of the constructor lists, so addStyle never changes the caller's list.
     */
    private val styleResources: ArrayList<Int> = ArrayList()
    private val scriptResources: ArrayList<Int> = ArrayList()

    init {
        this.styleResources.addAll(styleResources)
        this.scriptResources.addAll(scriptResources)
    }

    fun addStyle(resId: Int) {
        styleResources.add(resId)
    }

    fun setTransformer(mTransformer: ITransformer) {
        this.mTransformer = mTransformer
    }

    fun setLinker(linker: Linker?) {
        this.linker = linker
    }

    /**
     * Both keys are cleared first, so a null bundle or one with an empty tzName leaves no stale
     * zone behind; tzOffset reads as 0 when the bundle lacks it.
     */
    fun setTZInfo(bundle: Bundle?) {
        mExtras.remove("tzName")
        mExtras.remove("tzOffset")
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("tzName"))) {
            mExtras.putString("tzName", bundle.getString("tzName"))
            mExtras.putInt("tzOffset", bundle.getInt("tzOffset"))
        }
    }

    fun setMessageId(messageId: Int?) {
        if (messageId == null) {
            mExtras.remove("messageId")
        } else {
            mExtras.putInt("messageId", messageId)
        }
    }

    fun setUsePrettyPrint(usePrettyPrint: Boolean) {
        this.usePrettyPrint = usePrettyPrint
    }

    /**
     * Without a Context, no stylesheet or script links are added to the head.
     */
    fun process(html: String): HtmlProcessorResult {
        return process(null, html)
    }

    fun getTimeZoneName(): String? {
        return mExtras.getString("tzName")
    }

    fun getTimeZoneOffset(): Int {
        return mExtras.getInt("tzOffset", 0)
    }

    fun process(context: Context?, html: String): HtmlProcessorResult {
        Timber.d("SmartMessageBrAttrProcessingStrategy $html")
        val doc = Jsoup.parse(html)
        // The result reads the freshly parsed document here, so its cache flag reflects the input
        // and not any later edit.
        val result = HtmlProcessorResult(doc)
        // These output settings only take effect when outerHtml is called at the end.
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml)
        doc.outputSettings().escapeMode(Entities.EscapeMode.xhtml)
        doc.outputSettings().prettyPrint(false)

        // Class strategies run before the linker, so text they rewrite, such as newlines turned
        // into <br>, is already in place when links are inserted.
        processClasses(doc)
        doc.outputSettings().prettyPrint(usePrettyPrint)
        if (mTransformer != null) {
            mTransformer!!.modifyDocument(doc)
        }
        if (linker != null) {
            linker!!.insertLinks(doc)
        }
        // Attribute strategies run after the transformer and the linker, so they also see markup
        // those steps added.
        processAttrs(doc)
        val head = doc.head()
        head.appendElement("title").appendText(AttrDetector.findTitle(doc))
        head
                .appendElement("meta")
                .attr("name", "viewport")
                .attr("content", "width=device-width")
                .attr("charset", "utf-8")
        if (context != null) {
            for (styleResId in styleResources) {
                head
                        .appendElement("link")
                        .attr("type", "text/css")
                        .attr("rel", "stylesheet")
                        .attr("href", "file:///android_res/raw/" + context.resources.getResourceEntryName(styleResId) + ".css")
                        .attr("media", "all")
            }
            for (scriptResId in scriptResources) {
                head
                        .appendElement("script")
                        .attr("type", "text/javascript")
                        .attr("src", "file:///android_res/raw/" + context.resources.getResourceEntryName(scriptResId) + ".js")
            }
        }
        result.html = doc.outerHtml()
        return result
    }

    private fun processClasses(doc: Document) {
        classProcessingStrategyFactory?.apply {
            for (classKey in this.getRegisteredKeys()) {
                val classes = AttrDetector.findClasses(doc, classKey)

                for (clazz in classes) {
                    // Each element found for the key goes to that key's strategy together with the
                    // shared extras.
                    this.getStrategy(classKey)?.process(clazz, mExtras)
                }
            }
        }
    }

    private fun processAttrs(doc: Document) {
        val registeredAttrs = attrProcessingStrategyFactory.registeredAttrs
        for (attr in registeredAttrs) {
            val elements = AttrDetector.findAttrs(doc, attr)
            for (element in elements) {
                // Runs this attribute's strategy on each element that AttrDetector reports for it.
                attrProcessingStrategyFactory.getStrategy(attr).process(element, mExtras)
            }
        }
    }
}
