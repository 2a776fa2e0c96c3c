/*
 * Reformats the text of a data-getcru-number element from its normalized number string. It uses a
 * currency formatter when the element carries both a currency symbol and a currency code, and a
 * decimal formatter otherwise.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetro.common.util.localization.NumberFormattingManager;

import org.jsoup.nodes.Element;

public class GetCruNumberProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {

        String numStr = el.attr("data-getcru-number");

        // Only a non-null parse result is formatted; otherwise the element's existing text stays.
        Number num = NumberFormattingManager.getDecimalNormalizedInstance().parse(numStr);
        if (num != null) {
            final String dataCurrencySymbol = el.attr("data-getcru-currency-symbol");
            final String dataCurrencyCode = el.attr("data-getcru-currency-code");

            // One currency attribute alone is not enough; both must be non-empty.
            el.text((!TextUtils.isEmpty(dataCurrencySymbol) && !TextUtils.isEmpty(dataCurrencyCode)
                    ? NumberFormattingManager.getCurrencyInstance(dataCurrencySymbol, dataCurrencyCode)
                    : NumberFormattingManager.getDecimalInstance()).format(num));
        }
    }

    @Override
    public String getAttr(){
        return "data-getcru-number";
    }
}
