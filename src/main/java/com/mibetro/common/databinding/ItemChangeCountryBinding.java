/*
 * Abstract binding for a list row made of a check box and a text view, holding a bindable
 * country-name string that a subclass copies into the text view when bindings run. The two views
 * are fixed at construction; only the name string changes after that.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemChangeCountryBinding extends ViewDataBinding {
    @Bindable
    protected String mLocalizedCountryName;
    public final CheckBox checkedState;
    public final TextView name;
    protected ItemChangeCountryBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkedState, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedState = checkedState;
        this.name = name;
    }
    /**
     * An implementation must store the value, mark it changed and request a rebind so the text
     * view picks it up on the next bind pass.
     */
    public abstract void setLocalizedCountryName(String LocalizedCountryName);

    public String getLocalizedCountryName() {
        return mLocalizedCountryName;
    }
}
