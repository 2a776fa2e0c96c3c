/*
 * Contract for a row view that shows the one ICompany the adapter gives it.
 */
package com.mibetro.common.util.provider;

import com.mibetro.domain.model.provider.ICompany;

public interface IProviderView {
    void setCompany(ICompany company);
}
