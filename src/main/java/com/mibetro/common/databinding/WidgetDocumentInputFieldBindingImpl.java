/*
 * Binds the document input row. The constructor maps five views into an array, with the root
 * container in slot 0 and the four ID-mapped children in slots 1 to 4, passes them to the base
 * constructor and schedules one bind. The layout has no variables or expressions, so bind passes
 * only clear the single pending flag.
 */
package com.mibetro.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public class WidgetDocumentInputFieldBindingImpl extends WidgetDocumentInputFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // IDs map to fixed slots: label to 1, top delimiter to 2, value to 3 and bottom delimiter
        // to 4. The root container fills slot 0, giving the count of 5.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.topAliasDelimiter, 2);
        sViewsWithIds.put(R.id.value, 3);
        sViewsWithIds.put(R.id.bottomAliasDelimiter, 4);
    }
    // variables
    private long mDirtyFlags = -1L;

    public WidgetDocumentInputFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetDocumentInputFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not slot order; the bottom delimiter
        // comes from slot 4 but is passed first.
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (EditText) bindings[3]
            );
        // Only the container is tag-cleared, since it is the root and is also exposed as a base
        // field.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for a full refresh.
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
        // No variables exist here. Every ID returns true without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass only resets the pending flag.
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
