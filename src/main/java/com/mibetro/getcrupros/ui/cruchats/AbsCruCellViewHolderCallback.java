/*
 * Turns a discussion's formatted title into styled text for chat list rows and caches the result.
 * processFormattedTitle builds a key and returns a cached value when there is one. On a miss it
 * sets TZ info on the shared HtmlProcessor, processes and trims the HTML, parses it into spans and
 * enlarges the bold runs. The processor and the parameter bundle are reused by every call, so
 * their TZ settings are rewritten on each miss before processing. The class is abstract, so
 * subclasses supply the remaining Callback methods, and it answers true to every check-in button
 * query.
 */
package com.mibetro.getcrupros.ui.cruchats;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mibetro.common.util.html.attr.FormattedTitleProcessingStrategyFactory;
import com.mibetro.common.util.html.processor.HtmlProcessor;
import com.mibetro.common.util.html.transformer.FormattedTitleTransformer;
import com.mibetro.domain.model.discussion.LinkedDiscussion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsCruCellViewHolderCallback implements CellViewHolder.Callback {

    /**
     * A single processor serves every title, and its TZ info carries over between calls, so each
     * miss sets it afresh.
     */
    private final HtmlProcessor mHtmlProcessor = new HtmlProcessor(Collections.emptyList(), Collections.emptyList(),
            new FormattedTitleProcessingStrategyFactory());

    /**
     * Keyed by a hash of the title, the conversion setting and the timezone info, so two keys whose
     * hashes collide share one entry.
     * Entries are never removed.
     */
    private final Map<Integer, CharSequence> mSpanCache;

    /**
     * Reused on every non-local miss: the tzName and tzOffset keys are overwritten each time, and
     * the same bundle is handed to the processor.
     */
    private final Bundle processorParams;

    protected AbsCruCellViewHolderCallback() {
        // The transformer and linker are set before any title is processed, and the linker is
        // explicitly cleared with null.
        mHtmlProcessor.setTransformer(new FormattedTitleTransformer());
        mHtmlProcessor.setLinker(null);
        mSpanCache = new HashMap<>();
        processorParams = new Bundle();
    }

    @Override
    public CharSequence processFormattedTitle(LinkedDiscussion linkedDiscussion) {
        String formattedTitle = linkedDiscussion.getFormattedTitle();
        // The cache key covers the title, the conversion setting and the discussion's timezone info.
        boolean localTZ = isLocalTZConversionEnabled(linkedDiscussion.getLinkedProviderId());
        // With local conversion the TZ fields are left out of the key, so every discussion with
        // the same title shares one entry. Otherwise the abbreviation and offset join the key, so
        // one title seen at offsets 60 and -300 gets two entries.
        int cacheKey = localTZ
                ? Arrays.hashCode(new Object[]{formattedTitle, true})
                : Arrays.hashCode(new Object[]{formattedTitle, false,
                        linkedDiscussion.getInfo().getTZAbbreviation(), linkedDiscussion.getInfo().getTZOffset()});
        CharSequence cs = mSpanCache.get(cacheKey);
        // A miss returns null, and an empty cached value also counts as a miss, so a title that
        // produces no text is rebuilt on every call.
        if (TextUtils.isEmpty(cs)) {
            if (localTZ) {
                // Local conversion clears any TZ info left on the shared processor by an earlier
                // non-local call.
                mHtmlProcessor.setTZInfo(null);
            } else {
                processorParams.putString("tzName", linkedDiscussion.getInfo().getTZAbbreviation());
                processorParams.putInt("tzOffset", linkedDiscussion.getInfo().getTZOffset());
                mHtmlProcessor.setTZInfo(processorParams);
            }
            // The processed HTML is trimmed before parsing, so leading or trailing whitespace does
            // not become visible text.
            Spanned spanned = Html.fromHtml(
                    mHtmlProcessor
                            .process(formattedTitle)
                            .getHtml()
                            .trim()
            );
            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
            // Bold parts of the title are drawn slightly larger
            for (StyleSpan ss : ssb.getSpans(0, ssb.length(), StyleSpan.class)) {
                // The bit test matches both BOLD and BOLD_ITALIC. The 1.1 size span covers the
                // same range, and EXCLUSIVE_INCLUSIVE lets text inserted at its end take the
                // larger size too.
                if ((ss.getStyle() & Typeface.BOLD) != 0) {
                    ssb.setSpan(new RelativeSizeSpan(1.1f), ssb.getSpanStart(ss), ssb.getSpanEnd(ss),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            cs = ssb.subSequence(0, ssb.length());
            mSpanCache.put(cacheKey, cs);
        }
        return cs;
    }

    @Override
    public boolean isHideVisitCheckInButton(int woId) {
        return true;
    }
}
