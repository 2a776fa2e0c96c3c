/*
 * Replaces a data-getcru-embedded-html element whose markup is too rich to show with a localized
 * link of the form embedded_html:<messageId>_<index>. The test cleans the markup with the relaxed
 * whitelist, then checks the result against a narrowed basic whitelist. The index counts earlier
 * matching elements plus links already produced, so elements in one message get increasing
 * indices.
 */
package com.mibetro.common.util.html.attr;

import android.content.Context;
import android.os.Bundle;

import com.mibetro.common.R;
import com.mibetro.domain.platform.MibetroApplication;

import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class EmbeddedHtmlAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        // getInt returns 0 when messageId is missing, and 0 leaves the element untouched.
        int messageId = processingData.getInt("messageId");

        if (messageId == 0) {
            return;
        }

        if (!canShowEmbeddedHtml(el.html())) {
            Context context = getLocalizedContext();
            int count = findElementIndex(el);

            // Example: messageId 42 and index 1 give href embedded_html:42_1; Locale.US keeps the
            // digits ASCII.
            el.after(String.format(
                    Locale.US,
                    "<a href=\"embedded_html:%s\"> %s</a>",
                    packParams(messageId, count),
                    context.getString(R.string.chat_lbl_open_embedded_html_link_text))
            );

            el.remove();
        }
    }

    private Context getLocalizedContext() {
        return MibetroApplication.localeManager().onAttach(MibetroApplication.appContext(), this);
    }

    /**
     * Valid only if the relaxed-cleaned HTML fits basic without the listed tags, and links no
     * longer need the rel attribute that basic enforces.
     */
    private boolean canShowEmbeddedHtml(String html) {
        Whitelist whitelist = Whitelist.basic();
        whitelist.removeTags("blockquote", "cite", "dd", "dl", "dt", "em", "li", "ol", "pre", "q", "small", "strike", "strong", "sub", "sup", "ul");
        whitelist.removeEnforcedAttribute("a", "rel");

        return Jsoup.isValid(Jsoup.clean(html, Whitelist.relaxed()), whitelist);
    }

    private int findElementIndex(Element e) {
        Document doc = e.ownerDocument();
        int ret = 0;
        if (doc != null) {
            Elements founds = AttrDetector.findAttrs(doc, getAttr());
            // indexOf returns -1 when the element is missing, and the max below maps that to 0.
            // Earlier elements already replaced by their links are no longer found: count their links too.
            ret = founds.indexOf(e) + doc.getElementsByAttributeValueStarting("href", "embedded_html:").size();
        }

        // Example: with two marked elements, the first gets 0 + 0 = 0. Once the first is replaced,
        // the second is at index 0 among those left, plus 1 link, giving 1.
        return Math.max(ret, 0);
    }

    private String packParams(int messageId, int elementIndex) {
        return String.format(Locale.US, "%d_%d", messageId, elementIndex);
    }

    @Override
    public String getAttr() {
        return "data-getcru-embedded-html";
    }
}
