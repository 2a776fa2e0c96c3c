/*
 * Holds the list view of one contacts tab as a final public reference, along with protected slots
 * for the contacts view model and the tab position.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.contacts.ContactsVm;

public abstract class FragmentContactsTabBinding extends ViewDataBinding {
  public final ListView contactsList;

  protected Integer mTabPosition;

  protected ContactsVm mViewModel;

  protected FragmentContactsTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView contactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactsList = contactsList;
  }
}
