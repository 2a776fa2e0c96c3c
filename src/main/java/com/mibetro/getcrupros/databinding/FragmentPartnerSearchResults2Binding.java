/*
 * Holds the partner search results screen's views, a CoverView, a Button, two LinearLayouts and a
 * ListView, together with the PartnerSearchResultsVm bound to them. A subclass passes the views
 * into the constructor and sets mViewModel.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.CoverView;
import com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm;

public abstract class FragmentPartnerSearchResults2Binding extends ViewDataBinding {

    protected PartnerSearchResultsVm mViewModel;

    public final CoverView cover;

    public final Button inviteNoResults;

    public final LinearLayout layout1;

    public final LinearLayout layout2;

    public final ListView srfProviderList;

    protected FragmentPartnerSearchResults2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , CoverView cover
        , Button inviteNoResults
        , LinearLayout layout1
        , LinearLayout layout2
        , ListView srfProviderList
        ) {
        // The local field count is forwarded to ViewDataBinding as the number of observable slots
        // the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.inviteNoResults = inviteNoResults;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.srfProviderList = srfProviderList;
    }
}
