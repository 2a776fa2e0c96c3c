/*
 * Declares an abstract data binding for a smaller invite form that holds only a company name
 * field, an invite button and a phone number editor, plus a protected InviteVm slot. The
 * constructor passes the binding component, root and observed-field count to ViewDataBinding and
 * keeps the three views for direct access.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.getcrupros.ui.invite.InviteVm;

public abstract class FragmentInviteSubsNewBinding extends ViewDataBinding {
  public final AutoCompleteTextView companyName;

  public final Button invite;

  public final PhoneNumberEdit phoneNumber;

  protected InviteVm mViewModel;

  protected FragmentInviteSubsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView companyName, Button invite, PhoneNumberEdit phoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyName = companyName;
    this.invite = invite;
    this.phoneNumber = phoneNumber;
  }
}
