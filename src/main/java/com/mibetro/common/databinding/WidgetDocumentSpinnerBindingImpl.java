/*
 * Binds the spinner row. Six children are mapped by ID into slots 1 to 6 of a seven-slot array,
 * and the root linear layout fills slot 0. The constructor hands them to the base class and
 * requests a first bind. With no variables, the dirty mask holds one full-refresh bit that each
 * bind pass clears.
 */
package com.mibetro.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public class WidgetDocumentSpinnerBindingImpl extends WidgetDocumentSpinnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots by ID: label 1, top delimiter 2, middle container 3, value 4, arrow 5 and bottom
        // delimiter 6. The count of 7 passed to mapBindings adds the root at slot 0.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.topDelimiter, 2);
        sViewsWithIds.put(R.id.middleContainer, 3);
        sViewsWithIds.put(R.id.value, 4);
        sViewsWithIds.put(R.id.spinner_arrow, 5);
        sViewsWithIds.put(R.id.bottomDelimiter, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public WidgetDocumentSpinnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WidgetDocumentSpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: bottom delimiter (slot 6), label (1),
        // middle container (3), arrow (5), top delimiter (2), value (4). Swapping indices here
        // would assign the wrong views.
        super(bindingComponent, root, 0
            , (View) bindings[6]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (View) bindings[2]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is kept privately, has its tag cleared and is then tagged with this binding by
        // setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 means a full refresh; no other bit is defined for this
                // layout.
                mDirtyFlags = 0x1L;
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
        // Any variable ID is reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, the bind pass only zeroes the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
