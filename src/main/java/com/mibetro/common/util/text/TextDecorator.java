/*
 * Collects spans from every registered detector, keeps the longer of overlapping EXCLUSIVE spans,
 * and applies the rest to a Spannable copy of the input. INCLUSIVE spans skip the overlap pass and
 * are set after the exclusive ones.
 */
package com.mibetro.common.util.text;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * This class intended for decoration purpose:
 * users can simply add a bunch data detectors to recognize
 * and highlight single parts of the text.
 */
public class TextDecorator {
    private final List<DataSpanDetector> mDetectorList = new ArrayList<>();

    /**
     * Detectors run in the order added; for EXCLUSIVE spans with the same range, the earlier
     * detector's span survives because sorting is stable and ties keep the current span.
     */
    void addSpanDetector(DataSpanDetector detector) {
        mDetectorList.add(detector);
    }

    public Spannable decorate(CharSequence cs) {
        List<SpanSpec> exclusiveSpans = new ArrayList<>();
        List<SpanSpec> inclusiveSpans = new ArrayList<>();
        for (DataSpanDetector detector : mDetectorList) {
            List<SpanSpec> detectedSpans = detector.detect(cs);
            for (SpanSpec detectedSpan : detectedSpans) {
                switch (detectedSpan.mType) {
                    case INCLUSIVE:
                        inclusiveSpans.add(detectedSpan);
                        break;
                    default:
                        exclusiveSpans.add(detectedSpan);
                }
            }
        }
        removeOverlaps(exclusiveSpans);
        Spannable spannable = SpannableString.valueOf(cs);
        for (SpanSpec exclusiveSpan : exclusiveSpans) {
            spannable.setSpan(exclusiveSpan.mSpan, exclusiveSpan.mStart, exclusiveSpan.mEnd, exclusiveSpan.mFlags);
        }
        for (SpanSpec inclusiveSpan : inclusiveSpans) {
            spannable.setSpan(inclusiveSpan.mSpan, inclusiveSpan.mStart, inclusiveSpan.mEnd, inclusiveSpan.mFlags);
        }
        return spannable;
    }

    /**
     * Sorts by start, longer first, and walks once, comparing each span with the current survivor
     * and keeping the longer; equal lengths keep the earlier span. For example, (0,5) and (3,10)
     * intersect and 5 < 7, so (0,5) is removed.
     */
    private void removeOverlaps(List<SpanSpec> specList) {
        int size = specList.size();
        if (size > 1) {
            Collections.sort(specList);
            ListIterator<SpanSpec> listIterator = specList.listIterator();

            SpanSpec current = listIterator.next();
            do {
                SpanSpec next = listIterator.next();

                if (current.isIntersect(next)) {
                    if (current.length() < next.length()) {
                        //rewind back to current, remove it and step over next
                        listIterator.previous();
                        listIterator.previous();
                        listIterator.remove();
                        listIterator.next();
                        current = next;
                    } else {
                        //remove next
                        listIterator.remove();
                    }
                } else {
                    //next becomes current
                    current = next;
                }
            } while (listIterator.hasNext());
        }
    }
}
