/*
 * Binds one contacts tab layout whose root is the list itself, so no views need ids and no
 * expressions read the two variables. setVariable stores the view model or the tab position
 * without setting dirty bits or requesting a rebind. executeBindings therefore only clears the
 * flags left by invalidateAll. hasPendingBindings stays true from construction until that first
 * pass runs.
 */
package com.mibetro.getcrupros.databinding;

public class FragmentContactsTabBindingImpl extends FragmentContactsTabBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so the single bindings slot is the root list at index 0.
        sViewsWithIds = null;
    }

    public FragmentContactsTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentContactsTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // With a local field count of 0, nothing observable is registered and onFieldChange never
        // has work.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[0]
            );
        this.contactsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model and id 3 the tab position. Any other id returns false.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.contacts.ContactsVm) variable);
        }
        else if (3 == variableId) {
            setTabPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.contacts.ContactsVm ViewModel) {
        // Only stores the value. Neither setter sets a bit or rebinds, since executeBindings uses
        // neither variable.
        this.mViewModel = ViewModel;
    }
    public void setTabPosition(java.lang.Integer TabPosition) {
        this.mTabPosition = TabPosition;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on either variable, so a pass just clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel
        0x2L: tabPosition
        0x4L: null (invalidate all)
    flag mapping end*/
}
