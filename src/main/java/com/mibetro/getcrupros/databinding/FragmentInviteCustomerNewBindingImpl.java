/*
 * Binds a customer invite form to an `InviteVm`: a length-limited message box, a phone number
 * field with a country picker, and an invite button inside a root `ScrollView`. Four `LiveData`
 * values are observed under field ids 0 to 3. Their changes set bits in `mDirtyFlags` through
 * `onFieldChange`, and `executeBindings` clears those bits and updates only the matching views.
 * Two inverse listeners write edits of the message and the phone number back to the view model. A
 * button click calls the view model's customer invite.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;

import com.mibetro.getcrupros.generated.callback.OnClickListener;

/**
 * Serves as the target of the button's click listener, so clicks reach `_internalCallbackOnClick`.
 */
public class FragmentInviteCustomerNewBindingImpl extends FragmentInviteCustomerNewBinding implements OnClickListener.Listener {

    // IDs for views that don't have them and are not given an id in Java code
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ScrollView mboundView0;
    // variables
    private com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl.Function0Impl mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0;
    // listeners
    private InverseBindingListener limitedLengthInputContaineronTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inviteMessage.get()
            //         is viewModel.inviteMessage.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.mibetro.getcrupros.widget.LimitedLengthInputContainer.bindTextInverse(limitedLengthInputContainer);
            // localize variables for thread safety
            // viewModel.inviteMessage != null
            boolean viewModelInviteMessageJavaLangObjectNull = false;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.inviteMessage
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInviteMessage = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInviteMessage = viewModel.getInviteMessage();

                viewModelInviteMessageJavaLangObjectNull = (viewModelInviteMessage) != (null);
                if (viewModelInviteMessageJavaLangObjectNull) {




                    // The write reaches the observer at field id 0, which sets bit 0x1 and later
                    // rebinds the text into the container.
                    viewModelInviteMessage.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves edits in the phone field into `viewModel.phoneNumber`; this is the only value the
     * phone widget writes back here.
     */
    private InverseBindingListener phoneNumberonNumberChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.get()
            //         is viewModel.phoneNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumberInverse(phoneNumber);
            // localize variables for thread safety
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // viewModel
            com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // The view model is read into a local once, so the check and the write see the same
            // instance.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumber = viewModel.getPhoneNumber();

                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    viewModelPhoneNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x8 are the four `LiveData` values, 0x10 a new view model and 0x20 a full
     * refresh. Starting at -1 leaves `hasPendingBindings` true until the first pass clears the
     * flags.
     */
    private long mDirtyFlags = -1L;

    public FragmentInviteCustomerNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 passed to `mapBindings` sizes the bindings array; indexes 0 to 3 hold the root,
        // phone field, container and button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentInviteCustomerNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 4 is the local field count and matches the four ids used for `LiveData`
        // registration.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (com.mibetro.getcrupros.widget.LimitedLengthInputContainer) bindings[2]
            , (com.mibetro.common.widget.phone.PhoneNumberEdit) bindings[1]
            );
        this.invite.setTag(null);
        this.limitedLengthInputContainer.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneNumber.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Must follow the creation of `mCallback10`, since the 0x20 pass attaches that listener to
        // the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x20; every read mask includes 0x20, so earlier pending
                // bits need no keeping.
                mDirtyFlags = 0x20L;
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
        // Accepts only variable id 4, the one `setViewModel` announces; other ids report false.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.invite.InviteVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 belongs to every read mask, so swapping the view model re-reads all four values and
     * moves their registrations.
     */
    public void setViewModel(com.mibetro.getcrupros.ui.invite.InviteVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id order differs from the Cru form: here 0 is the message, 1 the phone number, 2
        // button enabled and 3 the country.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInviteMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelInviteButtonEnabled((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCountryIso((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInviteMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInviteMessage, int fieldId) {
        // Field id 0 is the only one that marks dirty; other ids return false.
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
    private boolean onChangeViewModelInviteButtonEnabled(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelInviteButtonEnabled, int fieldId) {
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
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets changes made during the view updates
        // queue a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInviteMessage = null;
        java.lang.String viewModelPhoneNumberGet = null;
        java.lang.String viewModelInviteMessageGet = null;
        boolean androidDatabindingsafeUnboxViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet = false;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelInviteButtonEnabled = null;
        java.lang.Boolean viewModelInviteButtonEnabledGet = null;
        com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl.Function0Impl viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryIso = null;
        java.lang.String viewModelCountryIsoGet = null;

        // 0x3f covers every bit, so an empty pass does nothing.
        if ((dirtyFlags & 0x3fL) != 0) {


            // A null view model leaves the function null, so no country-picker action is bound.
            if ((dirtyFlags & 0x30L) != 0) {

                    // read viewModel::selectPhoneCountry
                    viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = (((viewModel) == (null)) ? (com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl.Function0Impl)null : ((com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl.Function0Impl) (((mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 == null) ? (mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0 = new com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl.Function0Impl()) : mViewModelSelectPhoneCountryKotlinJvmFunctionsFunction0).setValue(viewModel))));
            }


            // Mask 0x31 is the message bit, the view model bit or the refresh bit. For example,
            // flags 0x1 make this block run, while 0x1 & 0x32 is zero, so the phone blocks are
            // skipped.
            if ((dirtyFlags & 0x31L) != 0) {


                    // read viewModel.inviteMessage
                    viewModelInviteMessage = ((viewModel) != (null)) ? viewModel.getInviteMessage() : null;

                    // Re-registering id 0 moves observation to the current message `LiveData`, or
                    // clears it when the value is null.
                    updateLiveDataRegistration(0, viewModelInviteMessage);


                    // read viewModel.inviteMessage.get()
                    viewModelInviteMessageGet = ((viewModelInviteMessage) != (null)) ? viewModelInviteMessage.getValue() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = ((viewModel) != (null)) ? viewModel.getPhoneNumber() : null;

                    updateLiveDataRegistration(1, viewModelPhoneNumber);


                    // read viewModel.phoneNumber.get()
                    viewModelPhoneNumberGet = ((viewModelPhoneNumber) != (null)) ? viewModelPhoneNumber.getValue() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    // read viewModel.inviteButtonEnabled
                    viewModelInviteButtonEnabled = ((viewModel) != (null)) ? viewModel.getInviteButtonEnabled() : null;

                    // A null enabled value unboxes to false, leaving the button disabled.
                    updateLiveDataRegistration(2, viewModelInviteButtonEnabled);


                    // read viewModel.inviteButtonEnabled.get()
                    viewModelInviteButtonEnabledGet = ((viewModelInviteButtonEnabled) != (null)) ? viewModelInviteButtonEnabled.getValue() : null;


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inviteButtonEnabled.get())
                    androidDatabindingsafeUnboxViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInviteButtonEnabledGet);
            }
            if ((dirtyFlags & 0x38L) != 0) {


                    // read viewModel.countryIso
                    viewModelCountryIso = ((viewModel) != (null)) ? viewModel.getCountryIso() : null;

                    // The country is read on bit 0x8, but no inverse listener exists for it in
                    // this class.
                    updateLiveDataRegistration(3, viewModelCountryIso);


                    // read viewModel.countryIso.get()
                    viewModelCountryIsoGet = ((viewModelCountryIso) != (null)) ? viewModelCountryIso.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.invite.setEnabled(androidDatabindingsafeUnboxViewModelInviteButtonEnableAndroidDatabindingsafeUnboxViewModelInviteButtonEnabledGet);
        }
        // Bit 0x20 comes only from `invalidateAll`, so the click listener is set on full refreshes
        // only.
        if ((dirtyFlags & 0x20L) != 0) {

            this.invite.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.mibetro.getcrupros.widget.LimitedLengthInputContainer.bindText(this.limitedLengthInputContainer, viewModelInviteMessageGet, limitedLengthInputContaineronTextChanged);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            com.mibetro.common.widget.phone.PhoneNumberEdit.bindOnSelectPhoneCountry(this.phoneNumber, (kotlin.jvm.functions.Function0<kotlin.Unit>)viewModelSelectPhoneCountryKotlinJvmFunctionsFunction0);
        }
        // Unlike the Cru form, the number is pushed before the country in this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            com.mibetro.common.widget.phone.PhoneNumberEdit.bindPhoneNumber(this.phoneNumber, viewModelPhoneNumberGet, phoneNumberonNumberChange);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Passes null for the inverse listener, so this binding stores no country change
            // coming from the widget; only `phoneNumber` edits flow back.
            com.mibetro.common.widget.phone.PhoneNumberEdit.bindCountryIso(this.phoneNumber, viewModelCountryIsoGet, null);
        }
    }
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Ignores `sourceId`, since `mCallback10` is the only callback; with no view model attached a
     * click is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.getcrupros.ui.invite.InviteVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // This form calls `inviteCustomer`, where the Cru form calls `invitePro`.
            viewModel.inviteCustomer();
        }
    }
    /**
     * Wraps the view model's `selectPhoneCountry` as a Kotlin `Function0` that the phone widget
     * can call when its country picker is used.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        private com.mibetro.getcrupros.ui.invite.InviteVm value;
        public Function0Impl setValue(com.mibetro.getcrupros.ui.invite.InviteVm value) {
            this.value = value;
            // A null model yields null instead of a wrapper, so `invoke` is only reachable with a
            // model set.
            return ((value) == (null)) ? (null) : this;}
        @Override
        public kotlin.Unit invoke() {
            this.value.selectPhoneCountry();
        return null;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.inviteMessage
        flag 1 (0x2L): viewModel.phoneNumber
        flag 2 (0x4L): viewModel.inviteButtonEnabled
        flag 3 (0x8L): viewModel.countryIso
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
