/*
 * Binds the invite form to an InviteVm: a company name field, a phone number editor and an invite
 * button, all inside a scroll view. Setting the view model or changing any of its four observed
 * LiveData fields sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, then refreshes only the views tied to them. Edits typed into the company name
 * and phone fields flow back into the view model through the two inverse listeners. A tap on the
 * invite button ends in searchSubs.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

public class FragmentInviteSubsNewBindingImpl extends FragmentInviteSubsNewBinding implements com.mibetro.getcrupros.generated.callback.OnClickListener.Listener {

    /**
     * Left null, so mapBindings finds every view by its tag and none by resource id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.ScrollView rootScrollView;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener companyNameInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.companyName.getValue()
            //         is viewmodelCompanyNameValue
            java.lang.String companyNameValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(companyName);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.companyName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.companyName != null
            boolean viewModelCompanyNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCompanyName = viewModel.getCompanyName();

                viewModelCompanyNameJavaLangObjectNull = (viewModelCompanyName) != (null);
                if (viewModelCompanyNameJavaLangObjectNull) {




                    viewModelCompanyName.setValue(((java.lang.String) (companyNameValue)));
                }
            }
        }
    };
    /**
     * Same path for the phone field, except that the text is read through
     * PhoneNumberEdit.bindPhoneNumberInverse rather than as plain text.
     */
    private androidx.databinding.InverseBindingListener phoneNumberInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            //         is viewmodelPhoneNumberValue
            java.lang.String phoneNumberValue = com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumberInverse(phoneNumber);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumber = viewModel.getPhoneNumber();

                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    viewModelPhoneNumber.setValue(((java.lang.String) (phoneNumberValue)));
                }
            }
        }
    };
    // callback impls
    private final android.view.View.OnClickListener inviteClickListener;
    // regular field ids.
    private static final int INDEX_VIEW_MODEL_COMPANY_NAME = 0;
    /**
     * These slot indices, together with index 0 above, are used by updateLiveDataRegistration and
     * onFieldChange. Each slot's bit in mDirtyFlags is 1 shifted by its index, so slot 3
     * (countryIso) is 0x8.
     */
    private static final int INDEX_VIEW_MODEL_PHONE_NUMBER = 1;
    private static final int INDEX_VIEW_MODEL_SEARCH_BUTTON_ENABLED = 2;
    private static final int INDEX_VIEW_MODEL_COUNTRY_ISO = 3;

    // Fileds for viewModelSelectPhoneCountry cache.
    private Function0Impl mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0;
    // End fileds for viewModelSelectPhoneCountry cache.
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * mapBindings collects the four views into an array: index 0 is the root ScrollView, 1 the
     * company name field, 2 the phone editor and 3 the invite button.
     */
    public FragmentInviteSubsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentInviteSubsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed here is the number of LiveData slots, matching the INDEX_ constants 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.AutoCompleteTextView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (com.mibetro.common.widget.phone.PhoneNumberEdit) bindings[2]
            );
        // Tags are cleared once the views have been found.
        this.companyName.setTag(null);
        this.invite.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.phoneNumber.setTag(null);
        setRootTag(root);
        // listeners
        inviteClickListener = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with the 0x20 bit alone, which makes the first
        // executeBindings refresh every view and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit counts as pending, including 0x20 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the view model; any other id is rejected and returns false without
        // changing state.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.invite.InviteVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.mibetro.getcrupros.ui.invite.InviteVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 makes the next pass re-read every LiveData from the new view model and move
            // each observer registration to it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Only fieldId 0, a change
        // of the LiveData's value, sets the slot's bit and returns true so that a rebind follows.
        switch (localFieldId) {
            case INDEX_VIEW_MODEL_COMPANY_NAME :
                return onChangeViewModelCompanyName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case INDEX_VIEW_MODEL_PHONE_NUMBER :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case INDEX_VIEW_MODEL_SEARCH_BUTTON_ENABLED :
                return onChangeViewModelSearchButtonEnabled((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case INDEX_VIEW_MODEL_COUNTRY_ISO :
                return onChangeViewModelCountryIso((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which the 0x31 mask in executeBindings picks up, so only the company name text is
     * refreshed.
     */
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchButtonEnabled(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelSearchButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountryIso(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountryIso, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes arriving during this pass
        // set fresh bits and schedule another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCompanyNameValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        boolean viewModelSearchButtonEnabledValueUnboxed = false;
        Function0Impl viewModelSelectPhoneCountry = null;
        java.lang.String viewModelPhoneNumberValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryIso = null;
        java.lang.String viewModelCountryIsoValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelSearchButtonEnabled = null;
        java.lang.Boolean viewModelSearchButtonEnabledValue = null;

        // 0x3f is the union of all six bits; with none set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x31 covers the company name LiveData (0x1), the view model (0x10) and the full
                // refresh (0x20). For a phone-only change dirtyFlags is 0x2, so this block and its
                // setText are skipped.
                if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyName
                        viewModelCompanyName = viewModel.getCompanyName();
                    }
                    // Re-points the observer in slot 0 to the current LiveData, which is null when
                    // there is no view model.
                    updateLiveDataRegistration(INDEX_VIEW_MODEL_COMPANY_NAME, viewModelCompanyName);


                    if (viewModelCompanyName != null) {
                        // read viewModel.companyName.getValue()
                        viewModelCompanyNameValue = viewModelCompanyName.getValue();
                    }
                }

                // The cached Function0Impl is reused across passes and only retargeted. When
                // viewModel is null the cache is not touched and null is bound instead.
                if (((dirtyFlags & 0x30L) != 0) && viewModel != null) {

                        // read com.mibetro.getcrupros.ui.invite.InviteVm.selectPhoneCountry()
                        viewModelSelectPhoneCountry = (((mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 == null) ? (mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0).setValue(viewModel));

                }

                if ((dirtyFlags & 0x32L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateLiveDataRegistration(INDEX_VIEW_MODEL_PHONE_NUMBER, viewModelPhoneNumber);


                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.getValue()
                        viewModelPhoneNumberValue = viewModelPhoneNumber.getValue();
                    }
                }

                // safeUnbox turns a null Boolean, from a missing view model or an unset LiveData,
                // into false, so the invite button stays disabled in that case.
                if ((dirtyFlags & 0x34L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.searchButtonEnabled
                        viewModelSearchButtonEnabled = viewModel.getSearchButtonEnabled();
                    }
                    updateLiveDataRegistration(INDEX_VIEW_MODEL_SEARCH_BUTTON_ENABLED, viewModelSearchButtonEnabled);


                    if (viewModelSearchButtonEnabled != null) {
                        // read viewModel.searchButtonEnabled.getValue()
                        viewModelSearchButtonEnabledValue = viewModelSearchButtonEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.searchButtonEnabled.getValue())
                    viewModelSearchButtonEnabledValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSearchButtonEnabledValue);
                }

                if ((dirtyFlags & 0x38L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.countryIso
                        viewModelCountryIso = viewModel.getCountryIso();
                    }
                    updateLiveDataRegistration(INDEX_VIEW_MODEL_COUNTRY_ISO, viewModelCountryIso);


                    if (viewModelCountryIso != null) {
                        // read viewModel.countryIso.getValue()
                        viewModelCountryIsoValue = viewModelCountryIso.getValue();
                    }
                }
        }
        // Views are written only after all reads are done, each under the same mask as the read
        // that fed it.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameValue);
        }
        // Only invalidateAll sets 0x20, so the text watcher and click listener are attached once
        // per full refresh rather than on every change.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.companyName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, companyNameInverseListener);
            this.invite.setOnClickListener(inviteClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.invite.setEnabled(viewModelSearchButtonEnabledValueUnboxed);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Receives the cached Function0Impl, or null when there is no view model.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindOnSelectPhoneCountry(this.phoneNumber, viewModelSelectPhoneCountry);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Passing phoneNumberInverseListener lets the editor report user edits back through
            // the listener above.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumber(this.phoneNumber, viewModelPhoneNumberValue, phoneNumberInverseListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // No inverse listener is passed, so this binding does not write country changes made
            // in the editor back to the view model.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindCountryIso(this.phoneNumber, viewModelCountryIsoValue, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;



        // sourceId is not checked, since the invite button's listener is the only one created;
        // with no view model the tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.searchSubs();
        }
    }
    /**
     * Adapts InviteVm.selectPhoneCountry to a Kotlin no-argument function. setValue returns null
     * for a null model, so callers never get an instance whose invoke has no target.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private com.mibetro.getcrupros.ui.invite.InviteVm value;
        public Function0Impl setValue(com.mibetro.getcrupros.ui.invite.InviteVm value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.selectPhoneCountry();
            return null;
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.companyName
        flag 1 (0x2L): viewModel.phoneNumber
        flag 2 (0x4L): viewModel.searchButtonEnabled
        flag 3 (0x8L): viewModel.countryIso
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
