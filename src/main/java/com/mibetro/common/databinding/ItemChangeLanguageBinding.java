/*
 * Abstract binding for a list row with a check box and a text view, holding a bindable
 * language-name string that a subclass writes into the text view on each bind pass that finds it
 * changed.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemChangeLanguageBinding extends ViewDataBinding {
    @Bindable
    protected String mDisplayLanguage;
    public final CheckBox checkedState;
    public final TextView name;
    protected ItemChangeLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkedState, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedState = checkedState;
        this.name = name;
    }
    /**
     * An implementation is expected to store the string, flag it as changed and request a rebind.
     */
    public abstract void setDisplayLanguage(String displayLanguage);

    public String getDisplayLanguage() {
        return mDisplayLanguage;
    }
}
