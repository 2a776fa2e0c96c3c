/*
 * Binds one language row. It maps the inflated views into a three-slot array, assigns them to the
 * base fields and schedules the first bind. State lives in a long bit mask guarded by the instance
 * lock: setDisplayLanguage ORs in 0x1, invalidateAll sets 0x2 for a full refresh, and
 * executeBindings swaps the mask to zero and then writes the stored language into the name view
 * when either bit was set.
 */
package com.mibetro.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mibetro.common.BR;
import com.mibetro.common.R;

public class ItemChangeLanguageBindingImpl extends ItemChangeLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check box is found by ID and stored in slot 2. The root (slot 0) and name view (slot
        // 1) fill the remaining slots, matching the tags that the constructor clears.
        sViewsWithIds.put(R.id.checkedState, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public ItemChangeLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChangeLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Requests the initial bind so the name view shows the current value even before any
        // setter call.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any ID other than the language variable, so a caller can detect a
        // variable this layout does not declare. A value of the wrong type fails at the String
        // cast.
        if (BR.displayLanguage == variableId) {
            setDisplayLanguage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDisplayLanguage(@Nullable String DisplayLanguage) {
        this.mDisplayLanguage = DisplayLanguage;
        synchronized(this) {
            // Bits are OR-ed so a pending full refresh is not lost. For example, 0x2 followed by
            // this setter gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners before requesting the rebind; the text view itself is not
        // written until executeBindings runs.
        notifyPropertyChanged(BR.displayLanguage);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and zeroed in one locked step, so a setter racing this pass leaves
            // its bit set for the following pass rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String displayLanguage = mDisplayLanguage;
        // Either bit 0x1 or 0x2 triggers the text write. A null language is passed straight to the
        // adapter.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.name, displayLanguage);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): displayLanguage
        flag 1 (0x2L): null
    flag mapping end*/
}
