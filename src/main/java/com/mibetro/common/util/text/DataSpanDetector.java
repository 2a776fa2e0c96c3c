/*
 * Finds spans in text and reports them as SpanSpec entries for TextDecorator.
 */
package com.mibetro.common.util.text;

import java.util.List;

public interface DataSpanDetector {
    List<SpanSpec> detect(CharSequence input);
}
