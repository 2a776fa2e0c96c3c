/*
 * Immutable description of one span to apply: the span object, its range, Spannable flags and a
 * type that TextDecorator uses to decide overlap handling.
 */
package com.mibetro.common.util.text;

import java.security.InvalidParameterException;

public class SpanSpec implements Comparable<SpanSpec> {
    public final Object mSpan;
    public final int mStart;
    public final int mEnd;
    final int mFlags;
    final SpanType mType;

    public SpanSpec(Object span, int start, int end, int flags, SpanType type) {
        mSpan = span;
        mStart = start;
        mEnd = end;
        if (mStart > mEnd) {
            throw new InvalidParameterException("start must be < end: start = " + mStart + ", end = " + mEnd);
        }
        mFlags = flags;
        mType = type;
    }

    /**
     * Orders by start, then longer first: (2,8) sorts before (2,5).
     */
    @Override
    public int compareTo(SpanSpec spec) {
        if (mStart == spec.mStart) {
            return spec.mEnd - mEnd;
        }
        return mStart - spec.mStart;
    }

    public int length() {
        return mEnd - mStart;
    }

    /**
     * Spans that only touch, where one ends where the next starts, count as intersecting.
     */
    boolean isIntersect(SpanSpec nextSpec) {
        return mStart > nextSpec.mEnd || mEnd < nextSpec.mStart ? false : true;
    }

    public enum SpanType {
        INCLUSIVE,
        EXCLUSIVE
    }
}
