/*
 * Adds the connection state to the base row. CONNECTED shows the first switcher child with the box
 * checked, INVITED shows the second with it unchecked, and any other status hides both widgets.
 */
package com.mibetro.common.util.provider;

import android.content.Context;
import android.util.AttributeSet;

import com.mibetro.domain.model.provider.ICompany;

public class ProviderViewContacts extends ProviderView {

    public ProviderViewContacts(Context context) {
        super(context);
    }

    public ProviderViewContacts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCompany(ICompany company) {
        super.setCompany(company);
        setConnectionState(company);
    }

    protected void setConnectionState(ICompany company) {
        // A null status would throw a NullPointerException here, as a switch on an enum does.
        switch (company.getConnectionStatus()) {
            case CONNECTED:
                connectionState.setVisibility(VISIBLE);
                indicator.setVisibility(VISIBLE);
                connectionState.setDisplayedChild(0);
                indicator.setChecked(true);
                break;

            case INVITED:
                connectionState.setVisibility(VISIBLE);
                indicator.setVisibility(VISIBLE);
                connectionState.setDisplayedChild(1);
                indicator.setChecked(false);
                break;
            default:
                connectionState.setVisibility(GONE);
                indicator.setVisibility(GONE);
        }
    }
}
