/*
 * Declares the views of the attachment-destination dialog layout and a view-model slot for a
 * concrete subclass to fill in. The constructor receives the header text, the header icon and four
 * buttons, already located, and keeps them as final public references. The protected view model is
 * held here, but only the subclass sets and reads it.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm;

public abstract class DialogChooseAttachmentDestinationBinding extends ViewDataBinding {
  public final Button cancel;

  public final AppCompatImageView headerIcon;

  public final Button toChat;

  public final Button toLastVisit;

  public final Button toOlderVisit;

  public final TextView tvHeader;

  protected ChooseAttachmentDestinationVm mViewModel;

  protected DialogChooseAttachmentDestinationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, AppCompatImageView headerIcon, Button toChat,
      Button toLastVisit, Button toOlderVisit, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.headerIcon = headerIcon;
    this.toChat = toChat;
    this.toLastVisit = toLastVisit;
    this.toOlderVisit = toOlderVisit;
    this.tvHeader = tvHeader;
  }
}
