/*
 * Holds the views of a partner-invite form and a slot for its InvitePartnerVm: two autocomplete
 * text fields, a phone number editor, a length-limited input container, an invite button and a
 * cover view. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding and keeps each view so callers can reach it directly, while the subclass fills
 * mViewModel and binds values into these views.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.CoverView;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm;
import com.mibetro.getcrupros.widget.LimitedLengthInputContainer;

public abstract class FragmentInvitePartner22Binding extends ViewDataBinding {
  public final AutoCompleteTextView companyName;

  public final CoverView cover;

  public final AutoCompleteTextView email;

  public final Button invite;

  public final LimitedLengthInputContainer limitedLengthInputContainer;

  public final PhoneNumberEdit phoneNumber;

  /**
   * The subclass reads this on each rebind and from its input listeners, and every use there
   * checks it for null first.
   */
  protected InvitePartnerVm mViewModel;

  protected FragmentInvitePartner22Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView companyName, CoverView cover, AutoCompleteTextView email, Button invite,
      LimitedLengthInputContainer limitedLengthInputContainer, PhoneNumberEdit phoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyName = companyName;
    this.cover = cover;
    this.email = email;
    this.invite = invite;
    this.limitedLengthInputContainer = limitedLengthInputContainer;
    this.phoneNumber = phoneNumber;
  }
}
