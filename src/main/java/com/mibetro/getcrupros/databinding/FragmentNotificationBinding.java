/*
 * Declares the notification screen's CoverView and ExpandableListView together with the
 * NotificationVm they bind to; a subclass supplies the views through the constructor and fills
 * mViewModel.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.CoverView;
import com.mibetro.getcrupros.ui.settings.notification.NotificationVm;

public abstract class FragmentNotificationBinding extends ViewDataBinding {

    protected NotificationVm mViewModel;

    public final CoverView cover;

    public final ExpandableListView notificationSettings;

    protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoverView cover
        , ExpandableListView notificationSettings
        ) {
        // The local field count tells ViewDataBinding how many observables the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.notificationSettings = notificationSettings;
    }
}
