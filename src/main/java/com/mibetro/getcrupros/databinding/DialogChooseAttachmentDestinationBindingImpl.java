/*
 * Connects the attachment-destination dialog layout to its view model. It finds the views once,
 * formats the visit count into the last-visit button text, shows the older-visits button only when
 * there is more than one visit, and sends the four button clicks back to the view model. Setting
 * the view model or invalidating sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * later copies and clears those bits under the lock and pushes only the affected values into the
 * views. Click handlers are built once in the constructor and attached only on an invalidate-all
 * pass.
 */
package com.mibetro.getcrupros.databinding;

import com.mibetro.getcrupros.R;

public class DialogChooseAttachmentDestinationBindingImpl extends DialogChooseAttachmentDestinationBinding implements com.mibetro.getcrupros.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions still get slots in the bindings array. The
        // header text takes index 5 and the header icon 6, after the root at 0 and the four bound
        // buttons at 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvHeader, 5);
        sViewsWithIds.put(R.id.headerIcon, 6);
    }
    // views
    private final android.widget.FrameLayout rootView;
    // click listeners, dispatched to _internalCallbackOnClick by source id
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public DialogChooseAttachmentDestinationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Seven slots are scanned because indexes 0 to 6 are used: the root, the four buttons and
        // the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogChooseAttachmentDestinationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // A local field count of 0 means no observable values are tracked, which is why
        // onFieldChange has no cases. The array order must match the indexes: 4 is cancel, 1 chat,
        // 2 last visit and 3 older visit.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags removes the markers used to find the bound views while the bindings
        // were mapped.
        this.cancel.setTag(null);
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.toChat.setTag(null);
        this.toLastVisit.setTag(null);
        this.toOlderVisit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        mCallback1 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 4);
        // Starts with the invalidate-all bit, so the first pass attaches the click listeners and
        // computes the text and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. Bit 0x2 alone covers everything because both masks in
                // executeBindings, 0x3 and 0x2, include it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit remains. executeBindings resets the field
            // to 0, so this turns false after a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 4, the view model, is accepted. Any other id returns false, telling the caller
        // this layout has no such variable.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 reruns the text and visibility block but not the listener block, which needs
            // 0x2. The click handlers read mViewModel at click time, so they already see the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVisitsCountFormatTvToLastVisit = null;
        com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm viewModel = mViewModel;
        int viewModelVisitsCount = 0;
        boolean viewModelVisitsCountGt1 = false;

        // Runs when the view model changed or on invalidate-all. A null view model leaves the
        // count at 0, and that 0 is still formatted into the label. For example, a count of 3 is
        // formatted into the last-visit string resource and makes the older-visits flag true,
        // while a count of 1 or 0 makes it false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visitsCount
                    viewModelVisitsCount = viewModel.getVisitsCount();
                }

                // read com.mibetro.common.util.localization.NumberFormattingManager.getDecimalInstance().format(viewModel.getVisitsCount())
                viewModelVisitsCountFormatTvToLastVisit = com.mibetro.common.util.localization.NumberFormattingManager.getDecimalInstance().format(viewModelVisitsCount);
            // read viewModel.visitsCount > 1
            viewModelVisitsCountGt1 = (viewModelVisitsCount) > (1);
                // read String.format(@string/visits_lbl_attach_to_last_visit, formatted visits count)
                viewModelVisitsCountFormatTvToLastVisit = String.format(this.toLastVisit.getResources().getString(R.string.visits_lbl_attach_to_last_visit), viewModelVisitsCountFormatTvToLastVisit);
        }
        // The listeners are final and do not depend on the view model, so they are set only on an
        // invalidate-all pass, never on a plain setViewModel.
        if ((dirtyFlags & 0x2L) != 0) {

            this.cancel.setOnClickListener(mCallback1);
            this.toChat.setOnClickListener(mCallback3);
            this.toLastVisit.setOnClickListener(mCallback4);
            this.toOlderVisit.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views change together because both come from the same visit count read above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toLastVisit, viewModelVisitsCountFormatTvToLastVisit);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.toOlderVisit, viewModelVisitsCountGt1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The view model was copied to a local once, so a concurrent setViewModel cannot null it
        // between the check and the call. When there is no view model, every click is ignored.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onLastVisitSelected();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onEarlierVisitsSelected();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onChatSelected();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onCancelSelected();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel
        0x2L: null (invalidate all)
    flag mapping end*/
}
