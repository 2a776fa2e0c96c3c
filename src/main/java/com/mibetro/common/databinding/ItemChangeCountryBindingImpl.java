/*
 * Binds one country row. The constructor maps the inflated views into an array, wires them into
 * the base fields and schedules a first bind. A dirty-flag bit mask then records what changed: the
 * setter and invalidateAll set bits under the instance lock and request a rebind, and
 * executeBindings takes and clears the bits under the same lock before writing the name into the
 * text view. Bit 0x1 marks a new name and bit 0x2 marks a full refresh.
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

public class ItemChangeCountryBindingImpl extends ItemChangeCountryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the check box is looked up by ID, into slot 2 of a three-slot array. Slot 0 is the
        // root and slot 1 the name view, which is why the constructor clears the tags of exactly
        // those two views.
        sViewsWithIds.put(R.id.checkedState, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public ItemChangeCountryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChangeCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Clearing the mapped views' tags and then tagging the root ties this binding to the root
        // view.
        setRootTag(root);
        // Schedules the first bind, so the name view is written even if setLocalizedCountryName is
        // never called; in that case it receives the null default.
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
        // Only the country-name variable ID is accepted. Any other ID returns false and leaves the
        // binding unchanged, and a non-String value for this ID throws ClassCastException at the
        // cast.
        if (BR.localizedCountryName == variableId) {
            setLocalizedCountryName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLocalizedCountryName(@Nullable String LocalizedCountryName) {
        this.mLocalizedCountryName = LocalizedCountryName;
        synchronized(this) {
            // OR-ing keeps any pending full refresh: flags of 0x2 become 0x3, and the name is
            // still written once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.localizedCountryName);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String localizedCountryName = mLocalizedCountryName;
        // The 0x3 mask covers both bits, so the text is set after either a new name or a full
        // refresh. When a pass finds the flags already 0, the view is left as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.name, localizedCountryName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): localizedCountryName
        flag 1 (0x2L): null
    flag mapping end*/
}
