/*
 * Abstract binding with no view fields and one bindable ViewModel reference that a subclass
 * stores.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class StubMvvmViewBinding extends ViewDataBinding {
    @Bindable
    protected ViewModel mViewModel;
    protected StubMvvmViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
