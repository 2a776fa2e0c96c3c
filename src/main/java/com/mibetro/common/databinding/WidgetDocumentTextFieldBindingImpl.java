/*
 * Binds the document text row. The constructor maps the root linear layout into slot 0 and five
 * ID-mapped children into slots 1 to 5, passes the children to the base class and schedules a
 * first bind. Because the layout has no variables, the one dirty bit only shows whether a bind
 * pass is still pending.
 */
package com.mibetro.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public class WidgetDocumentTextFieldBindingImpl extends WidgetDocumentTextFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots by ID: label 1, top delimiter 2, middle container 3, value 4 and bottom delimiter
        // 5. Adding the root at slot 0 gives mapBindings its count of 6.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.topDelimiter, 2);
        sViewsWithIds.put(R.id.middleContainer, 3);
        sViewsWithIds.put(R.id.value, 4);
        sViewsWithIds.put(R.id.bottomDelimiter, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public WidgetDocumentTextFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetDocumentTextFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor expects bottom delimiter, label, middle container, top delimiter
        // and value, so the slots read are 5, 1, 3, 2 and 4 in that order.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[3]
            , (View) bindings[2]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and marks a full refresh.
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
        // No variable is declared, yet every ID returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag reset happens; no view is written by a bind pass.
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
