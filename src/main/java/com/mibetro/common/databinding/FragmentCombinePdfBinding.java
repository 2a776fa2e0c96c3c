/*
 * Abstract binding for the combine-PDF screen that holds the checkedState checkbox and the header
 * layout, which a subclass finds in the inflated layout, plus the CombinePdfVm kept in mViewModel.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;

abstract public class FragmentCombinePdfBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkedState;
    @NonNull
    public final android.widget.LinearLayout header;
    protected com.mibetro.common.settings.combine_pdf.CombinePdfVm mViewModel;

    protected FragmentCombinePdfBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkedState
        , android.widget.LinearLayout header
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedState = checkedState;
        this.header = header;
    }
}
