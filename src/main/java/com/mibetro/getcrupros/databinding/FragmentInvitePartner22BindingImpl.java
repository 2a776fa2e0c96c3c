/*
 * Keeps the invite form's views and an InvitePartnerVm in step in both directions. Each of the
 * seven LiveData values the view model exposes has an observer slot and a bit in mDirtyFlags. A
 * change sets its bit, requestRebind schedules executeBindings, and that method reads only the
 * values whose bits are set and writes them to the matching views. In the other direction, text
 * watchers on the company name and email fields and a change listener on the phone editor copy
 * user edits back into the same LiveData. The invite button and the country picker call straight
 * into the view model.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import com.mibetro.common.widget.phone.PhoneNumberEdit;

public class FragmentInvitePartner22BindingImpl extends FragmentInvitePartner22Binding implements com.mibetro.getcrupros.generated.callback.OnClickListener.Listener {

    /**
     * With no id map, every view handed to the constructor has to be found through its binding
     * tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    // listeners
    private androidx.databinding.InverseBindingListener companyNameTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each text change once executeBindings has attached it to companyName, and
        // copies the field's text into viewModel.companyName. If the view model or that LiveData
        // is null at that moment, the edit is not recorded.
        @Override
        public void onChange() {
            // Inverse of viewModel.companyName.getValue()
            String companyNameGetValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.companyName
            androidx.lifecycle.MutableLiveData<String> viewModelCompanyName = null;
            // viewModel.companyName != null
            boolean viewModelCompanyNameJavaLangObjectNull = false;

            // Inverse of viewModel.companyName.getValue()
            companyNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(companyName);
            // viewModel
            com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.companyName
                viewModelCompanyName = viewModel.getCompanyName();
                // viewModel.companyName != null
                viewModelCompanyNameJavaLangObjectNull = (viewModelCompanyName) != (null);
                if (viewModelCompanyNameJavaLangObjectNull) {

                    // Setting the value makes the slot 5 observer set flag 0x20, and the next
                    // setText finds identical text and leaves the field untouched, so the round
                    // trip stops there.
                    viewModelCompanyName.setValue(((String) (companyNameGetValue)));
                }
            }
        }
    };
    /**
     * Same path as the company name listener, for the email field and viewModel.email.
     */
    private androidx.databinding.InverseBindingListener emailTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            String emailGetValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<String> viewModelEmail = null;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;

            // Inverse of viewModel.email.getValue()
            emailGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(email);
            // viewModel
            com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.email
                viewModelEmail = viewModel.getEmail();
                // viewModel.email != null
                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    // This marks flag 0x40, so the email field is rebound with the text it already
                    // shows.
                    viewModelEmail.setValue(((String) (emailGetValue)));
                }
            }
        }
    };
    /**
     * Passed into PhoneNumberEdit.bindPhoneNumber on every phone rebind. When called, it takes the
     * number from PhoneNumberEdit.bindPhoneNumberInverse and stores it in viewModel.phoneNumber,
     * skipping the store when the view model or the LiveData is null.
     */
    private androidx.databinding.InverseBindingListener phoneNumberChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<String> viewModelPhoneNumber = null;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // PhoneNumberEdit.bindPhoneNumberInverse(phoneNumber)
            String phoneNumberBindPhoneNumberInverse = null;

            // Inverse of PhoneNumberEdit.bindPhoneNumber(phoneNumber)
            phoneNumberBindPhoneNumberInverse = PhoneNumberEdit.bindPhoneNumberInverse(phoneNumber);
            // viewModel
            com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.phoneNumber
                viewModelPhoneNumber = viewModel.getPhoneNumber();
                // viewModel.phoneNumber != null
                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {

                    // Storing the value sets flag 0x4, so the phone editor is bound again with the
                    // value it just produced.
                    viewModelPhoneNumber.setValue(((String) (phoneNumberBindPhoneNumberInverse)));
                }
            }
        }
    };
    /**
     * Built once in the constructor with source id 1 and this binding as its listener, then
     * attached to the invite button on a full rebind.
     */
    private final View.OnClickListener mInviteCallback;
    /**
     * A cached wrapper reused across rebinds so the phone editor receives the same instance each
     * time; only the view model it points at changes.
     */
    private FragmentInvitePartner22BindingImpl.Function0Impl mSelectPhoneCountryFunction;

    /**
     * mapBindings walks the root, collects seven tagged views into an array, and hands that array
     * to the private constructor.
     */
    public FragmentInvitePartner22BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    /**
     * The array order fixes which view is which: 0 root FrameLayout, 1 company name, 2 email, 3
     * phone editor, 4 length-limited container, 5 invite button, 6 cover. The 7 passed to super is
     * the number of LiveData observer slots, matching onFieldChange cases 0 to 6.
     */
    private FragmentInvitePartner22BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (android.widget.AutoCompleteTextView) bindings[1]
            , (com.mibetro.common.ui.CoverView) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (com.mibetro.getcrupros.widget.LimitedLengthInputContainer) bindings[4]
            , (com.mibetro.common.widget.phone.PhoneNumberEdit) bindings[3]
            );
        // The tags only served mapBindings to find the views, so they are cleared once each view
        // has been found.
        this.companyName.setTag(null);
        this.cover.setTag(null);
        this.email.setTag(null);
        this.invite.setTag(null);
        this.limitedLengthInputContainer.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneNumber.setTag(null);
        // Marks the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mInviteCallback = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Starts fully dirty so the first executeBindings fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them. 0x100 alone is enough because every mask in
     * executeBindings includes it, so every block runs, and it is also the only bit that attaches
     * the text watchers and the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * There are no child bindings, so pending work means only a non-zero dirty mask. The lock
     * matches the writers on other threads.
     */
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
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm) variable);
        }
        else {
            // Any other variable id is not applied here, and false reports that to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x80, which is in every per-value mask, so all seven LiveData are fetched from the
     * new view model and re-registered on the next pass, while the one-time listener setup tied to
     * 0x100 is skipped. notifyPropertyChanged(4) tells observers of this binding that the variable
     * changed.
     */
    public void setViewModel(com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Called when the LiveData in observer slot localFieldId changes, and sends the call to a
     * handler that sets that slot's dirty bit; a true result leads to a rebind. The slot numbers
     * match the updateLiveDataRegistration calls in executeBindings, so slot 3 is countryIso and
     * sets 0x8.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelEnableInviteBtn((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelCountryIso((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelCompanyName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0 and sets its own bit from the flag table at the
     * end of the class; any other fieldId returns false and schedules nothing.
     */
    private boolean onChangeViewModelMessage(androidx.lifecycle.MutableLiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Although this is a MediatorLiveData, it is handled the same way and sets 0x2.
     */
    private boolean onChangeViewModelEnableInviteBtn(androidx.lifecycle.MediatorLiveData<Boolean> ViewModelEnableInviteBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountryIso(androidx.lifecycle.MutableLiveData<String> ViewModelCountryIso, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.MutableLiveData<String> ViewModelCompanyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the dirty bits and clears them under the lock, so a change that arrives while the
     * views are being written sets a fresh bit and causes another pass instead of being lost.
     * Every value is read first, then written to views, and each step is guarded by its mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelEnableInviteBtn = null;
        FragmentInvitePartner22BindingImpl.Function0Impl viewModelSelectPhoneCountryAndroidxDatabindingViewDataBindingJavaLangObject = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnableInviteBtnGetValue = false;
        java.lang.String viewModelCountryIsoGetValue = null;
        java.lang.Boolean viewModelHasRunningNetworkCallsGetValueJavaLangObjectBoolean = null;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelMessageGetValue = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        java.lang.String viewModelPhoneNumberGetValue = null;
        java.lang.String viewModelCompanyNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessage = null;
        com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryIso = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;

        // 0x181 is the message bit, the view-model bit or the full bit. After only the message
        // LiveData changes, dirtyFlags is 0x1, so this block and the container write run, and
        // every other mask tests to zero.
        if ((dirtyFlags & 0x181L) != 0) {
            // read viewModel.message
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMessage = viewModel.getMessage();
            }
            // Runs even when the view model is null. Passing null drops the observer in slot 0,
            // and passing a different LiveData moves the observer to the new object.
            updateLiveDataRegistration(0, viewModelMessage);

            if (viewModelMessage != null) {
                // read viewModel.message.getValue()
                viewModelMessageGetValue = viewModelMessage.getValue();
            }
        }
        // Only the view-model bit or the full bit refresh the country-picker callback, since no
        // LiveData feeds it. With a null view model the local stays null, and null is what the
        // phone editor receives.
        if ((dirtyFlags & 0x180L) != 0) {

                if (viewModel != null) {
                    // read (viewModel::selectPhoneCountry)
                    viewModelSelectPhoneCountryAndroidxDatabindingViewDataBindingJavaLangObject = (mSelectPhoneCountryFunction == null) ? (mSelectPhoneCountryFunction = new FragmentInvitePartner22BindingImpl.Function0Impl()) : mSelectPhoneCountryFunction;

                    viewModelSelectPhoneCountryAndroidxDatabindingViewDataBindingJavaLangObject.setValue(viewModel);
                }
        }
        // safeUnbox turns a missing LiveData or a null value into false, so the invite button
        // stays disabled until enableInviteBtn holds true.
        if ((dirtyFlags & 0x182L) != 0) {
            // read viewModel.enableInviteBtn
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEnableInviteBtn = viewModel.getEnableInviteBtn();
            }
            updateLiveDataRegistration(1, viewModelEnableInviteBtn);

            // read safeUnbox(viewModel.enableInviteBtn.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelEnableInviteBtnGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableInviteBtn != null ? viewModelEnableInviteBtn.getValue() : null);
        }
        // Phone number and country code have separate slots, 2 and 3, so either can change without
        // rebinding the other.
        if ((dirtyFlags & 0x184L) != 0) {
            // read viewModel.phoneNumber
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPhoneNumber = viewModel.getPhoneNumber();
            }
            updateLiveDataRegistration(2, viewModelPhoneNumber);

            if (viewModelPhoneNumber != null) {
                // read viewModel.phoneNumber.getValue()
                viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // read viewModel.countryIso
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCountryIso = viewModel.getCountryIso();
            }
            updateLiveDataRegistration(3, viewModelCountryIso);

            if (viewModelCountryIso != null) {
                // read viewModel.countryIso.getValue()
                viewModelCountryIsoGetValue = viewModelCountryIso.getValue();
            }
        }
        // The Boolean stays boxed and may be null, and it is passed as is to the cover's
        // visibility adapter.
        if ((dirtyFlags & 0x190L) != 0) {
            // read viewModel.hasRunningNetworkCalls
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
            }
            updateLiveDataRegistration(4, viewModelHasRunningNetworkCalls);

            if (viewModelHasRunningNetworkCalls != null) {
                // read viewModel.hasRunningNetworkCalls.getValue()
                viewModelHasRunningNetworkCallsGetValueJavaLangObjectBoolean = viewModelHasRunningNetworkCalls.getValue();
            }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // read viewModel.companyName
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCompanyName = viewModel.getCompanyName();
            }
            updateLiveDataRegistration(5, viewModelCompanyName);

            if (viewModelCompanyName != null) {
                // read viewModel.companyName.getValue()
                viewModelCompanyNameGetValue = viewModelCompanyName.getValue();
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // read viewModel.email
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEmail = viewModel.getEmail();
            }
            updateLiveDataRegistration(6, viewModelEmail);

            if (viewModelEmail != null) {
                // read viewModel.email.getValue()
                viewModelEmailGetValue = viewModelEmail.getValue();
            }
        }

        // Write phase: each view is touched only when its source bit, the view-model bit or the
        // full bit is set.
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameGetValue);
        }
        // Listener attachment depends on bit 0x100 alone, so it happens on the first pass and
        // after invalidateAll, but not when only the view model is swapped. The listeners read
        // mViewModel at event time, so they still follow a new view model.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.companyName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, companyNameTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTextAttrChanged);
            this.invite.setOnClickListener(mInviteCallback);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsGetValueJavaLangObjectBoolean);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.invite.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelEnableInviteBtnGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // No listener is passed, so this binding does not copy edits in the container back to
            // viewModel.message.
            com.mibetro.getcrupros.widget.LimitedLengthInputContainer.bindText(this.limitedLengthInputContainer, viewModelMessageGetValue, null);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            com.mibetro.common.widget.phone.PhoneNumberEdit.bindOnSelectPhoneCountry(this.phoneNumber, (kotlin.jvm.functions.Function0<kotlin.Unit>)viewModelSelectPhoneCountryAndroidxDatabindingViewDataBindingJavaLangObject);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The change listener is passed along with the value, and edits the editor reports
            // land back in slot 2 through phoneNumberChangeListener.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumber(this.phoneNumber, viewModelPhoneNumberGetValue, phoneNumberChangeListener);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // The country code goes one way only: with no listener passed, this binding never
            // writes a country back to the view model.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindCountryIso(this.phoneNumber, viewModelCountryIsoGetValue, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm viewModel1 = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;

        // mViewModel is read once into a local, so a setViewModel call on another thread cannot
        // swap it between the null check and invite(). sourceId is not checked, because the
        // button's callback is the only one.
        viewModelJavaLangObjectNull1 = (viewModel1) != (null);
        if (viewModelJavaLangObjectNull1) {

            // viewModel.invite()
            viewModel1.invite();
        }
    }
    /**
     * Wraps the view model's selectPhoneCountry as a Kotlin Function0 for the phone editor.
     * setValue returns null for a null view model, so a caller would get null in place of a
     * wrapper; executeBindings calls it only with a non-null one.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm value;
        public Function0Impl setValue(com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            value.selectPhoneCountry();
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): viewModel.message
		flag 1 (0x2L): viewModel.enableInviteBtn
		flag 2 (0x4L): viewModel.phoneNumber
		flag 3 (0x8L): viewModel.countryIso
		flag 4 (0x10L): viewModel.hasRunningNetworkCalls
		flag 5 (0x20L): viewModel.companyName
		flag 6 (0x40L): viewModel.email
		flag 7 (0x80L): viewModel
		flag 8 (0x100L): null
	flag mapping end*/
}
