/*
 * Declares the views of an invite form: an invite Button, the isCruLead CheckBox, a
 * LimitedLengthInputContainer and a PhoneNumberEdit. Each is final and set once in the protected
 * constructor. mViewModel holds an InviteVm, the same type the invite layout binding in this
 * document uses.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.getcrupros.ui.invite.InviteVm;
import com.mibetro.getcrupros.widget.LimitedLengthInputContainer;

public abstract class FragmentInviteCruNewBinding extends ViewDataBinding {
  @NonNull
  public final Button invite;

  @NonNull
  public final CheckBox isCruLead;

  @NonNull
  public final LimitedLengthInputContainer limitedLengthInputContainer;

  @NonNull
  public final PhoneNumberEdit phoneNumber;

  protected InviteVm mViewModel;

  /**
   * _localFieldCount is the number of observable fields a subclass will watch. The four views
   * follow in the same order as the fields.
   */
  protected FragmentInviteCruNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button invite, CheckBox isCruLead, LimitedLengthInputContainer limitedLengthInputContainer,
      PhoneNumberEdit phoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.invite = invite;
    this.isCruLead = isCruLead;
    this.limitedLengthInputContainer = limitedLengthInputContainer;
    this.phoneNumber = phoneNumber;
  }
}
