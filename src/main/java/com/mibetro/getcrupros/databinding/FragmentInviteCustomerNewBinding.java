/*
 * Declares the public view fields of the customer invite form and the protected view model field
 * that its implementation binds.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the invite button, the message container and the phone field, set once at construction and
 * never reassigned.
 */
public abstract class FragmentInviteCustomerNewBinding extends ViewDataBinding {
    public final Button invite;
    public final com.mibetro.getcrupros.widget.LimitedLengthInputContainer limitedLengthInputContainer;
    public final com.mibetro.common.widget.phone.PhoneNumberEdit phoneNumber;
    protected com.mibetro.getcrupros.ui.invite.InviteVm mViewModel;

    /**
     * `_localFieldCount` is how many observed values the implementation can register; the customer
     * implementation passes 4.
     */
    protected FragmentInviteCustomerNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button invite
        , com.mibetro.getcrupros.widget.LimitedLengthInputContainer limitedLengthInputContainer
        , com.mibetro.common.widget.phone.PhoneNumberEdit phoneNumber
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.invite = invite;
        this.limitedLengthInputContainer = limitedLengthInputContainer;
        this.phoneNumber = phoneNumber;
    }
}
