/*
 * Binds a company-info screen to a BaseCompanyInfoVm. The view model's six LiveData sources are
 * company, extended provider info, running network calls, network state, invitation date and
 * services; they fill the text, visibility, rating and enabled state of the views that mapBindings
 * finds, and three click listeners forward to the view model's dial, sendEmail and invite. A
 * change reaches the views in two steps. First, setViewModel, invalidateAll and the onChange
 * handlers only set bits in mDirtyFlags under the object lock and schedule a rebind. Then
 * executeBindings takes and clears those bits and refreshes just the view groups whose sources are
 * marked. Each LiveData is registered in executeBindings under a fixed slot from 0 to 5, and that
 * slot is the localFieldId that onFieldChange later receives.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.BR;

/**
 * Implements the click Listener so the OnClickListener objects built in the constructor can route
 * clicks back to _internalCallbackOnClick, each tagged with its own id.
 */
public class FragmentCompanyInfo2BindingImpl extends FragmentCompanyInfo2Binding implements com.mibetro.common.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables stay null, so mapBindings locates all 16 slots by tag alone, with no id
        // lookup and no included layouts; the constructor clears the tag of every one of them.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Its visibility binding receives true only when the company's connection status is CONNECTED;
     * like mboundView0 it has no field in the base binding and is kept here.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Created once in the constructor with click ids 3 (mCallback5), 2 (mCallback4) and 1
     * (mCallback3), and attached to btnInvite, cifMail and phone only on the initial bind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentCompanyInfo2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 16 slots from the tags under root; slots 0 and 1 stay in this class,
        // slots 2 to 15 are handed to the base binding's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentCompanyInfo2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields and matches slots 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.Button) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.mibetro.common.ui.CoverView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.mibetro.common.ui.ColorRatingBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Each captured view's tag is cleared once it has its slot; setRootTag then stores this
        // binding on root so it can be looked up from the view.
        this.address.setTag(null);
        this.btnInvite.setTag(null);
        this.businessOverview.setTag(null);
        this.businessOverviewTitle.setTag(null);
        this.cifMail.setTag(null);
        this.cover.setTag(null);
        this.invitedOn.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.rating.setTag(null);
        this.serviceLocations.setTag(null);
        this.serviceLocationsTitle.setTag(null);
        this.services.setTag(null);
        this.servicesTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.mibetro.common.generated.callback.OnClickListener(this, 3);
        // Ids given to the three listeners must match the cases in _internalCallbackOnClick: 1
        // dials, 2 sends an email, 3 invites.
        mCallback4 = new com.mibetro.common.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.mibetro.common.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass, which binds every view and attaches the listeners created just
        // above.
        invalidateAll();
    }

    /**
     * Overwrites all pending bits with 0x80 alone; every read mask in executeBindings (0xc1, 0xc3,
     * 0xc4, 0xc8, 0xd0, 0xe0) contains 0x80, so this one bit rereads each source, re-registers
     * each LiveData and reattaches the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True from a change notification until executeBindings takes and clears the bits.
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

    /**
     * Accepts only the id BR.viewModel and casts the value to BaseCompanyInfoVm, so a non-null
     * value of another type throws ClassCastException; any other id returns false and leaves the
     * binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.mibetro.common.ui.company_info.BaseCompanyInfoVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x40, which every read mask contains, so the next pass reads all six LiveData from
     * the new model and moves each observer to it; a null model makes every source null, and the
     * views get the defaults of executeBindings.
     */
    public void setViewModel(@Nullable com.mibetro.common.ui.company_info.BaseCompanyInfoVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot a LiveData was registered under in executeBindings; returning true
     * lets the base class schedule a rebind, and an unknown slot returns false so nothing happens.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCompany((androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.ICompany>) object, fieldId);
            case 1 :
                return onChangeViewModelProviderInfoExtended((androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.ProviderExtInfo>) object, fieldId);
            case 2 :
                return onChangeViewModelHasRunningNetworkCalls((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelNetworkState((androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState>) object, fieldId);
            case 4 :
                return onChangeViewModelInvitationDate((androidx.lifecycle.MediatorLiveData<java.lang.Long>) object, fieldId);
            case 5 :
                return onChangeViewModelServices((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler turns its slot into one dirty bit, 0x1 for slot 0 up to 0x20 for slot 5; only a
     * whole-value notification (BR._all) sets it and returns true, and any other fieldId is
     * ignored.
     */
    private boolean onChangeViewModelCompany(androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.ICompany> ViewModelCompany, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderInfoExtended(androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.ProviderExtInfo> ViewModelProviderInfoExtended, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRunningNetworkCalls(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasRunningNetworkCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetworkState(androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> ViewModelNetworkState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInvitationDate(androidx.lifecycle.MediatorLiveData<java.lang.Long> ViewModelInvitationDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelServices(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelServices, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads first, writes second: each group of view model reads and each group of view writes is
     * guarded by the same mask, so a view is touched only when one of its sources, the view model
     * (0x40) or the initial bind (0x80) is dirty. Example: 0xc1 = 0x80 | 0x40 | 0x1 covers the
     * company group; a dirty value of 0x10 (invitation date) skips it and runs only the 0xd0
     * group.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change arriving during this pass
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0f, and these defaults reach the views whenever the
        // view model, a LiveData or its value is null; when a group is skipped, its views are not
        // written at all.
        boolean viewModelNetworkStateEqualsNetworkStateONLINEJavaLangObjectNull = false;
        java.lang.Boolean viewModelHasRunningNetworkCallsJavaLangObjectNull = null;
        java.lang.Long invitedOnViewModelInvitationDate = null;
        java.lang.String businessOverviewProviderInfoOverview = null;
        androidx.lifecycle.MutableLiveData<com.mibetro.domain.model.provider.ICompany> viewModelCompany = null;
        java.lang.String cifMailProviderInfoEmail = null;
        java.lang.String servicesViewModelServices = null;
        com.mibetro.domain.model.provider.ConnectionStatusEnum viewModelCompanyConnectionStatus = null;
        java.lang.String addressProviderInfoAddress = null;
        java.lang.String serviceLocationsProviderInfoServiceLocations = null;
        androidx.lifecycle.LiveData<com.mibetro.domain.platform.network.state.NetworkState> viewModelNetworkState = null;
        boolean viewModelCompanyConnectionStatusEqualsNone = false;
        float viewModelCompanyGetRatingOutOfX = 0f;
        com.mibetro.common.ui.company_info.BaseCompanyInfoVm viewModel = mViewModel;
        androidx.lifecycle.MediatorLiveData<java.lang.Long> viewModelInvitationDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasRunningNetworkCalls = null;
        java.lang.String viewModelCompanyName = null;
        boolean viewModelProviderInfoExtendedValueJavaLangObjectNull = false;
        androidx.lifecycle.MediatorLiveData<java.lang.String> viewModelServices = null;
        java.lang.String viewModelCompanyPhoneValuePhone = null;
        boolean viewModelCompanyGetRatingOutOfXGreaterThanInt0 = false;
        com.mibetro.domain.phone.PhoneTextFormatter viewModelPhoneTextFormatter = null;
        androidx.lifecycle.LiveData<com.mibetro.domain.model.provider.ProviderExtInfo> viewModelProviderInfoExtended = null;
        java.lang.String viewModelCompanyEmail = null;
        java.lang.String viewModelPhoneTextFormatterToPhoneFormatViewModelCompanyPhoneValuePhone = null;
        com.mibetro.domain.model.provider.ProviderExtInfo viewModelProviderInfoExtendedValue = null;
        java.lang.Boolean viewModelHasRunningNetworkCalls1 = null;
        boolean addressProviderInfoAddressLengthGreaterThanInt0 = false;
        com.mibetro.domain.model.provider.ICompany viewModelCompanyValue = null;
        java.lang.String viewModelProviderInfoExtendedValueEmail = null;
        java.lang.String viewModelProviderInfoExtendedValueServiceLocations = null;
        boolean viewModelCompanyConnectionStatusEqualsConnected = false;
        java.lang.String viewModelProviderInfoExtendedValueOverview = null;
        boolean viewModelCompanyConnectionStatusEqualsInvited = false;
        java.lang.String viewModelProviderInfoExtendedValueJavaLangObjectNullCifMailProviderInfoEmailViewModelCompanyEmail = null;

        // 0xff spans bits 0 to 7, the bits that invalidateAll, setViewModel and the change
        // handlers set; bits 0x100 and 0x200 are added only to the local copy, further down.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.company
                    viewModelCompany = null;
                    // read viewModel.phoneTextFormatter
                    viewModelPhoneTextFormatter = null;
                    if (viewModel != null) {
                        // read viewModel.company
                        viewModelCompany = viewModel.getCompany();
                        // read viewModel.phoneTextFormatter
                        viewModelPhoneTextFormatter = viewModel.getPhoneTextFormatter();
                    }
                    // Registering on each pass through this group moves the slot-0 observer to the
                    // current model's company LiveData, or drops it to null when there is no
                    // model.
                    updateLiveDataRegistration(0, viewModelCompany);

                    // read viewModel.company.getValue()
                    viewModelCompanyValue = viewModelCompany != null ? viewModelCompany.getValue() : null;

                    if ((dirtyFlags & 0xc1L) != 0) {
                        // With no company value, the phone, name and status stay null and the
                        // rating stays 0f, so the CONNECTED, INVITED and NONE checks and the
                        // rating > 0 check all give false; a non-null formatter still gets
                        // toPhoneFormat called, with the null phone. Example: a rating of 0f gives
                        // false to the rating bar's visibility, and any positive value gives true.
                        if (viewModelCompanyValue != null) {
                            // read viewModel.company.value.getPhone()
                            viewModelCompanyPhoneValuePhone = viewModelCompanyValue.getPhone();
                            // read viewModel.company.value.getName()
                            viewModelCompanyName = viewModelCompanyValue.getName();
                            // read viewModel.company.value.getConnectionStatus()
                            viewModelCompanyConnectionStatus = viewModelCompanyValue.getConnectionStatus();
                            // read viewModel.company.value.getRatingOutOfX(5)
                            viewModelCompanyGetRatingOutOfX = viewModelCompanyValue.getRatingOutOfX(5);
                        }


                        // read viewModel.phoneTextFormatter.toPhoneFormat(viewModel.company.value.getPhone())
                        viewModelPhoneTextFormatterToPhoneFormatViewModelCompanyPhoneValuePhone = viewModelPhoneTextFormatter != null ? viewModelPhoneTextFormatter.toPhoneFormat(viewModelCompanyPhoneValuePhone) : null;
                        // read viewModel.company.value.connectionStatus == ConnectionStatusEnum.NONE
                        viewModelCompanyConnectionStatusEqualsNone = (viewModelCompanyConnectionStatus) == (com.mibetro.domain.model.provider.ConnectionStatusEnum.NONE);
                        // read viewModel.company.value.connectionStatus == ConnectionStatusEnum.CONNECTED
                        viewModelCompanyConnectionStatusEqualsConnected = (viewModelCompanyConnectionStatus) == (com.mibetro.domain.model.provider.ConnectionStatusEnum.CONNECTED);
                        // read viewModel.company.value.connectionStatus == ConnectionStatusEnum.INVITED
                        viewModelCompanyConnectionStatusEqualsInvited = (viewModelCompanyConnectionStatus) == (com.mibetro.domain.model.provider.ConnectionStatusEnum.INVITED);
                        // read viewModel.company.value.getRatingOutOfX(5) > 0f
                        viewModelCompanyGetRatingOutOfXGreaterThanInt0 = (viewModelCompanyGetRatingOutOfX) > (0f);
                    }
            }
            // This group also runs on a company change, as 0x1 is inside 0xc3, because the cifMail
            // text may come from the company; it registers slot 1 and decides which email source
            // applies.
            if ((dirtyFlags & 0xc3L) != 0) {

                    // read viewModel.providerInfoExtended
                    viewModelProviderInfoExtended = null;
                    if (viewModel != null) {
                        // read viewModel.providerInfoExtended
                        viewModelProviderInfoExtended = viewModel.getProviderInfoExtended();
                    }
                    updateLiveDataRegistration(1, viewModelProviderInfoExtended);

                    // read viewModel.providerInfoExtended.getValue()
                    viewModelProviderInfoExtendedValue = viewModelProviderInfoExtended != null ? viewModelProviderInfoExtended.getValue() : null;
                    viewModelProviderInfoExtendedValueJavaLangObjectNull = (viewModelProviderInfoExtendedValue) != (null);


                    if ((dirtyFlags & 0xc3L) != 0) {
                        // The choice is stored as bit 0x200 (provider value present) or 0x100
                        // (absent) in the local flags only, and it steers the email reads below.
                        // Example: a null provider value adds 0x100, so the company email is read
                        // in the 0x100 block.
                        if(viewModelProviderInfoExtendedValueJavaLangObjectNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    // Address, email, service locations and overview are read only under 0xc2,
                    // that is when provider info, the view model or the initial flag is dirty, not
                    // on a company change; without a provider value all four stay null.
                    if ((dirtyFlags & 0xc2L) != 0) {
                        // read viewModel.providerInfoExtended.value != null ? viewModel.providerInfoExtended.value.address : null
                        addressProviderInfoAddress = null;
                        // read viewModel.providerInfoExtended.value != null ? viewModel.providerInfoExtended.value.email : null
                        cifMailProviderInfoEmail = null;
                        // read viewModel.providerInfoExtended.value != null ? viewModel.providerInfoExtended.value.serviceLocations : null
                        serviceLocationsProviderInfoServiceLocations = null;
                        // read viewModel.providerInfoExtended.value != null ? viewModel.providerInfoExtended.value.overview : null
                        businessOverviewProviderInfoOverview = null;
                        // Copies the four fields from the provider value; the address check after
                        // this block treats a null and an empty address alike, both giving length
                        // 0 and false for the address visibility.
                        if (viewModelProviderInfoExtendedValueJavaLangObjectNull) {
                            // read viewModel.providerInfoExtended.value.address
                            addressProviderInfoAddress = viewModelProviderInfoExtendedValue.getAddress();
                            // read viewModel.providerInfoExtended.value.email
                            viewModelProviderInfoExtendedValueEmail = viewModelProviderInfoExtendedValue.getEmail();
                            cifMailProviderInfoEmail = viewModelProviderInfoExtendedValueEmail;
                            // read viewModel.providerInfoExtended.value.serviceLocations
                            viewModelProviderInfoExtendedValueServiceLocations = viewModelProviderInfoExtendedValue.getServiceLocations();
                            serviceLocationsProviderInfoServiceLocations = viewModelProviderInfoExtendedValueServiceLocations;
                            // read viewModel.providerInfoExtended.value.overview
                            viewModelProviderInfoExtendedValueOverview = viewModelProviderInfoExtendedValue.getOverview();
                            businessOverviewProviderInfoOverview = viewModelProviderInfoExtendedValueOverview;
                        }


                        // read providerInfoExtended.value.address.length() > 0
                        addressProviderInfoAddressLengthGreaterThanInt0 = (addressProviderInfoAddress != null ? addressProviderInfoAddress.length() : 0) > 0;
                    }
            }
            // Slot 2: the running-calls Boolean is passed on unconverted to the cover's visibility
            // binding.
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read viewModel.hasRunningNetworkCalls
                    viewModelHasRunningNetworkCalls = null;
                    if (viewModel != null) {
                        // read viewModel.hasRunningNetworkCalls
                        viewModelHasRunningNetworkCalls = viewModel.getHasRunningNetworkCalls();
                    }
                    updateLiveDataRegistration(2, viewModelHasRunningNetworkCalls);

                    // read viewModel.hasRunningNetworkCalls.getValue()
                    viewModelHasRunningNetworkCalls1 = viewModelHasRunningNetworkCalls != null ? viewModelHasRunningNetworkCalls.getValue() : null;
                    viewModelHasRunningNetworkCallsJavaLangObjectNull = viewModelHasRunningNetworkCalls1;
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read viewModel.networkState
                    viewModelNetworkState = null;
                    if (viewModel != null) {
                        // read viewModel.networkState
                        viewModelNetworkState = viewModel.getNetworkState();
                    }
                    updateLiveDataRegistration(3, viewModelNetworkState);


                    // A null LiveData or a null value compares unequal to NetworkState.ONLINE, so
                    // btnInvite is disabled until an ONLINE value arrives.
                    if ((dirtyFlags & 0xc8L) != 0) {
                        // read viewModel.networkState.getValue() == NetworkState.ONLINE
                        viewModelNetworkStateEqualsNetworkStateONLINEJavaLangObjectNull = (viewModelNetworkState != null ? viewModelNetworkState.getValue() : null) == (com.mibetro.domain.platform.network.state.NetworkState.ONLINE);
                    }
            }
            // Slot 4: the invitation date, possibly null, goes unchanged to bindTextRes for
            // invitedOn.
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read viewModel.invitationDate
                    viewModelInvitationDate = null;
                    if (viewModel != null) {
                        // read viewModel.invitationDate
                        viewModelInvitationDate = viewModel.getInvitationDate();
                    }
                    updateLiveDataRegistration(4, viewModelInvitationDate);

                    // read viewModel.invitationDate.getValue()
                    invitedOnViewModelInvitationDate = viewModelInvitationDate != null ? viewModelInvitationDate.getValue() : null;
            }
            // Slot 5: the services text drives both the services text view and the visibility of
            // that view and its title.
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read viewModel.services
                    viewModelServices = null;
                    if (viewModel != null) {
                        // read viewModel.services
                        viewModelServices = viewModel.getServices();
                    }
                    updateLiveDataRegistration(5, viewModelServices);

                    // read viewModel.services.getValue()
                    servicesViewModelServices = viewModelServices != null ? viewModelServices.getValue() : null;
            }
        }
            // Needed because the 0xc2 group is skipped when only the company changed, so the
            // provider email would still be null here. Example: dirty 0x1 with a provider value
            // present: the 0xc3 group adds 0x200, 0xc2 is skipped, and the email is read here and
            // chosen for cifMail below.
            if (((dirtyFlags & 0x200L) != 0) && (viewModelProviderInfoExtendedValueJavaLangObjectNull)) {

                // read viewModel.providerInfoExtended.value.email
                cifMailProviderInfoEmail = viewModelProviderInfoExtendedValue.getEmail();
            }
            // read viewModel.company.value.email
            viewModelCompanyEmail = null;
            // Only with no provider value (0x100) is the company email read, which rereads and
            // re-registers slot 0 for it; in the other case viewModelCompanyEmail stays null and
            // is not used.
            if ((dirtyFlags & 0x100L) != 0) {

                    // read viewModel.company
                    viewModelCompany = null;
                    if (viewModel != null) {
                        // read viewModel.company
                        viewModelCompany = viewModel.getCompany();
                    }
                    updateLiveDataRegistration(0, viewModelCompany);

                    // read viewModel.company.getValue()
                    viewModelCompanyValue = viewModelCompany != null ? viewModelCompany.getValue() : null;
                    if (viewModelCompanyValue != null) {
                        // read viewModel.company.value.getEmail()
                        viewModelCompanyEmail = viewModelCompanyValue.getEmail();
                    }
            }
        if ((dirtyFlags & 0xc3L) != 0) {

                // provider email when provider info is present, company email otherwise
                viewModelProviderInfoExtendedValueJavaLangObjectNullCifMailProviderInfoEmailViewModelCompanyEmail = (viewModelProviderInfoExtendedValueJavaLangObjectNull) ? cifMailProviderInfoEmail : viewModelCompanyEmail;
        }

        // Provider-info writes; these views keep their last values on a pass where 0xc2 is clean,
        // such as a company-only change.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address, addressProviderInfoAddress);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.address, addressProviderInfoAddressLengthGreaterThanInt0);
            com.mibetro.common.widget.databinding.Adapters.bindTextIfNotBlank(this.businessOverview, businessOverviewProviderInfoOverview);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.businessOverview, businessOverviewProviderInfoOverview);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.businessOverviewTitle, businessOverviewProviderInfoOverview);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.cifMail, cifMailProviderInfoEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceLocations, serviceLocationsProviderInfoServiceLocations);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.serviceLocations, serviceLocationsProviderInfoServiceLocations);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.serviceLocationsTitle, serviceLocationsProviderInfoServiceLocations);
        }
        // Enabled state only; whether btnInvite is visible is set in the 0xc1 group from the NONE
        // status check.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.btnInvite.setEnabled(viewModelNetworkStateEqualsNetworkStateONLINEJavaLangObjectNull);
        }
        // Listeners are attached on the initial bind only; a replaced view model needs no
        // reattachment, because the click handler reads mViewModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btnInvite.setOnClickListener(mCallback5);
            this.cifMail.setOnClickListener(mCallback4);
            this.phone.setOnClickListener(mCallback3);
        }
        // Company writes: the status checks go to btnInvite (NONE), invitedOn (INVITED) and
        // mboundView1 (CONNECTED); phone shows the formatted number, while its visibility is keyed
        // on the raw phone value.
        if ((dirtyFlags & 0xc1L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.btnInvite, viewModelCompanyConnectionStatusEqualsNone);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.invitedOn, viewModelCompanyConnectionStatusEqualsInvited);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.mboundView1, viewModelCompanyConnectionStatusEqualsConnected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelCompanyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, viewModelPhoneTextFormatterToPhoneFormatViewModelCompanyPhoneValuePhone);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.phone, viewModelCompanyPhoneValuePhone);
            com.mibetro.common.widget.databinding.Adapters.bindRating(this.rating, (float) viewModelCompanyGetRatingOutOfX);
            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.rating, viewModelCompanyGetRatingOutOfXGreaterThanInt0);
        }
        // Same mask as the email choice, so cifMail's text is refreshed on a company change as
        // well as on a provider change.
        if ((dirtyFlags & 0xc3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cifMail, viewModelProviderInfoExtendedValueJavaLangObjectNullCifMailProviderInfoEmailViewModelCompanyEmail);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindVisibilityVisibleGone(this.cover, viewModelHasRunningNetworkCallsJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.mibetro.common.widget.databinding.Adapters.bindTextRes(this.invitedOn, invitedOnViewModelInvitationDate);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.services, servicesViewModelServices);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.services, servicesViewModelServices);
            com.mibetro.common.widget.databinding.Adapters.bindVisibleGoneIfNotNull(this.servicesTitle, servicesViewModelServices);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mibetro.common.ui.company_info.BaseCompanyInfoVm viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is the id a listener was built with: 1 (phone) dials, 2 (cifMail) sends an
        // email and 3 (btnInvite) invites; with no view model, or any other id, the click does
        // nothing. mViewModel is read once above, so the null check and the call use the same
        // object.
        switch(sourceId) {
            case 1: {
                // phone
                if (viewModelJavaLangObjectNull) {
                    viewModel.dial();
                }
                break;
            }
            case 2: {
                // cifMail
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendEmail();
                }
                break;
            }
            case 3: {
                // btnInvite
                if (viewModelJavaLangObjectNull) {
                    viewModel.invite();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.company
        flag 1 (0x2L): viewModel.providerInfoExtended
        flag 2 (0x4L): viewModel.hasRunningNetworkCalls
        flag 3 (0x8L): viewModel.networkState
        flag 4 (0x10L): viewModel.invitationDate
        flag 5 (0x20L): viewModel.services
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.providerInfoExtended.value == null, cifMail shows viewModel.company.value.email
        flag 9 (0x200L): viewModel.providerInfoExtended.value != null, cifMail shows viewModel.providerInfoExtended.value.email
    flag mapping end*/
}
