/*
 * Binds the edit-filter layout, whose only view is the root ExpandableListView, exposed as
 * options. No observable fields are watched: onFieldChange returns false, and executeBindings only
 * clears the dirty bits. The view model reference is stored but drives no view.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentEditFilterBindingImpl extends FragmentEditFilterBinding  {

    /**
     * Null because no view is looked up by id; the single view is the root, which is found by its
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public FragmentEditFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private FragmentEditFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed fields, and slot 0 of the one-slot array is the root view.
        super(bindingComponent, root, 0
            , (android.widget.ExpandableListView) bindings[0]
            );
        this.options.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted; any other id returns false.
        if (5 == variableId) {
            setViewodel((com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only. It sets no dirty bit and requests no rebind.
     */
    public void setViewodel(@Nullable com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm Viewodel) {
        this.mViewodel = Viewodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewodel
        flag 1 (0x2L): null
    flag mapping end*/
}
