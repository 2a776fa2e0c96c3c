/*
 * Adds a trades line to the contacts row. The company's trade ids are looked up through a new
 * DBTradeController on each bind, and the trade names are joined with commas.
 */
package com.mibetro.common.util.provider;

import android.content.Context;
import android.util.AttributeSet;

import com.mibetro.database.controllers.DBTradeController;
import com.mibetro.domain.model.misc.Trade;
import com.mibetro.domain.model.provider.ICompany;

import java.util.List;

public class ProviderViewSearch extends ProviderViewContacts {

    public ProviderViewSearch(Context context) {
        super(context);
    }

    public ProviderViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCompany(ICompany company) {
        super.setCompany(company);

        DBTradeController ctrl;

        ctrl = new DBTradeController(getContext());

        List<Trade> trades = ctrl.get(company.getTradeIds());

        if(trades != null && !trades.isEmpty()){
            StringBuilder tradesText = new StringBuilder();
            for (Trade t : trades) {
                tradesText.append(t.getName()).append(", ");
            }
            this.trades.setVisibility(VISIBLE);
            // The last ", " is cut off: trades A and B build "A, B, " and show "A, B".
            this.trades.setText(tradesText.substring(0, tradesText.length() - 2));
        } else {
            // With no trades the text is cleared but its visibility is left as it was.
            this.trades.setText("");
        }
    }
}
