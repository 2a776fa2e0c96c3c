/*
 * Binds a settings screen of ten SettingsCell rows and an image view to a SettingsVm. Eight
 * LiveData values feed cell texts, and nine cells forward clicks to view model methods. Changes
 * are tracked as bits in mDirtyFlags: setViewModel, invalidateAll and the onChange handlers set
 * bits under the object's lock, and executeBindings takes a snapshot of the bits, clears them and
 * refreshes only the views whose bits were set. Each click goes through an OnClickListener
 * callback that carries a source id back into _internalCallbackOnClick, which reads the current
 * view model at click time.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.getcrupros.R;

/**
 * Implements the callback Listener interface so each of its nine OnClickListener fields can route
 * a click back to this binding with its own source id.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements com.mibetro.getcrupros.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag: the gear icon goes into slot 11 of the
        // bindings array, which is the last of the 12 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gearIcon, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each callback holds this binding and a source id from 1 to 9. Each is created once in the
     * constructor and attached in the first full executeBindings pass, and its id selects the
     * branch in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-entry array: index 0 is the root RelativeLayout, entries 1 to 10
        // are the cells and entry 11 is the gear icon registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observed local fields, one for each LiveData slot 0 to 7 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 8
            , (com.mibetro.common.ui.SettingsCell) bindings[4]
            , (com.mibetro.common.ui.SettingsCell) bindings[2]
            , (com.mibetro.common.ui.SettingsCell) bindings[6]
            , (com.mibetro.common.ui.SettingsCell) bindings[3]
            , (com.mibetro.common.ui.SettingsCell) bindings[10]
            , (com.mibetro.common.ui.SettingsCell) bindings[1]
            , (com.mibetro.common.ui.SettingsCell) bindings[8]
            , (com.mibetro.common.ui.SettingsCell) bindings[5]
            , (com.mibetro.common.ui.SettingsCell) bindings[9]
            , (com.mibetro.common.ui.SettingsCell) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            );
        // Clearing the tags that mapBindings used to locate the bound views leaves each view's tag
        // free for other use; btnVersion is cleared as well, although it never gets a click
        // listener.
        this.btnCombinePdf.setTag(null);
        this.btnCountry.setTag(null);
        this.btnGeofencing.setTag(null);
        this.btnLanguage.setTag(null);
        this.btnLogout.setTag(null);
        this.btnName.setTag(null);
        this.btnNotification.setTag(null);
        this.btnSaveToGallery.setTag(null);
        this.btnVersion.setTag(null);
        this.btnZoomActions.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback8 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 9);
        mCallback7 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.mibetro.getcrupros.generated.callback.OnClickListener(this, 1);
        // Runs last so the first bind finds every view and callback in place; it replaces the
        // all-ones initial value of mDirtyFlags with 0x200, which still triggers every branch of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because every mask checked in
                // executeBindings includes bit 0x200, so this one bit refreshes all texts,
                // registrations and listeners.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it directly, so several invalidations
        // before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means the views are stale, including a bit left by a change that arrived
            // after the last snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the only id accepted, and it is the same id setViewModel reports
        // through notifyPropertyChanged. Any other id returns false, telling the caller the
        // variable is not part of this layout; a value of the wrong type fails the cast with
        // ClassCastException.
        if (4 == variableId) {
            setViewModel((com.mibetro.getcrupros.ui.settings.SettingsVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel) {
        // The field is written before the dirty bit is set, so a rebind that sees bit 0x100 also
        // sees the new view model. A null view model is accepted and makes every bound text null
        // on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is part of every per-field mask from 0x301 to 0x380, so a new view model
            // makes executeBindings reread all eight LiveData values and move each observer
            // registration to the new instance.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the LiveData was registered under in executeBindings; for
        // example, slot 3 is the version LiveData and sets bit 0x8. Slots outside 0 to 7 return
        // false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGeofencingTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCountry((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSaveMediaToGalleryTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelClientName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelZoomInActionsTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelLanguage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelCombinePdf((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGeofencingTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGeofencingTitle, int fieldId) {
        // Only fieldId 0 marks the slot dirty. Returning true tells the base class to request a
        // rebind, while false leaves the bindings as they are; the seven handlers below follow the
        // same pattern, each with its own bit from 0x2 to 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaveMediaToGalleryTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSaveMediaToGalleryTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersion(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClientName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelClientName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelZoomInActionsTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelZoomInActionsTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLanguage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLanguage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCombinePdf(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCombinePdf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change that arrives while the views
        // are being updated sets its bit again and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelGeofencingTitle = null;
        java.lang.Integer ViewModelCombinePdfGetValue = null;
        java.lang.String ViewModelCountryGetValue = null;
        java.lang.Integer ViewModelZoomInActionsTitleGetValue = null;
        java.lang.Integer ViewModelGeofencingTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelZoomInActionsTitle = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelCountry = null;
        java.lang.String ViewModelVersionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelLanguage = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelClientName = null;
        java.lang.String ViewModelLanguageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSaveMediaToGalleryTitle = null;
        // mViewModel is read once into a local so the whole pass works on one instance, even if
        // setViewModel runs concurrently.
        com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
        java.lang.String ViewModelClientNameGetValue = null;
        java.lang.Integer ViewModelSaveMediaToGalleryTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCombinePdf = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelVersion = null;

        // Mask 0x3ff covers bits 0 to 9, so with no bit set nothing is read. The getValue locals
        // stay null when the view model or its LiveData is null, and that null is then passed to
        // the cell's text adapter.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Mask 0x301 is 0x200 | 0x100 | 0x1, so the geofencing title is reread on a full
            // invalidate, on a new view model or when that LiveData changes. For example, flags
            // equal to 0x4 (save-to-gallery changed) skip this block and leave btnGeofencing
            // untouched.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.geofencingTitle
                        ViewModelGeofencingTitle = ViewModel.getGeofencingTitle();
                    }
                    // This runs even when the LiveData is null, so registering null releases the
                    // observer slot 0 held on a previous view model's LiveData, and the old
                    // instance no longer marks this binding dirty.
                    updateLiveDataRegistration(0, ViewModelGeofencingTitle);


                    if (ViewModelGeofencingTitle != null) {
                        // read ViewModel.geofencingTitle.getValue()
                        ViewModelGeofencingTitleGetValue = ViewModelGeofencingTitle.getValue();
                    }
            }
            // Country follows the same pattern in slot 1 with bit 0x2. The six blocks after it use
            // slots 2 to 7 and bits 0x4 to 0x80, and in each the slot number matches the bit
            // position.
            if ((dirtyFlags & 0x302L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.country
                        ViewModelCountry = ViewModel.getCountry();
                    }
                    updateLiveDataRegistration(1, ViewModelCountry);


                    if (ViewModelCountry != null) {
                        // read ViewModel.country.getValue()
                        ViewModelCountryGetValue = ViewModelCountry.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.saveMediaToGalleryTitle
                        ViewModelSaveMediaToGalleryTitle = ViewModel.getSaveMediaToGalleryTitle();
                    }
                    updateLiveDataRegistration(2, ViewModelSaveMediaToGalleryTitle);


                    if (ViewModelSaveMediaToGalleryTitle != null) {
                        // read ViewModel.saveMediaToGalleryTitle.getValue()
                        ViewModelSaveMediaToGalleryTitleGetValue = ViewModelSaveMediaToGalleryTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.version
                        ViewModelVersion = ViewModel.getVersion();
                    }
                    updateLiveDataRegistration(3, ViewModelVersion);


                    if (ViewModelVersion != null) {
                        // read ViewModel.version.getValue()
                        ViewModelVersionGetValue = ViewModelVersion.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.clientName
                        ViewModelClientName = ViewModel.getClientName();
                    }
                    updateLiveDataRegistration(4, ViewModelClientName);


                    if (ViewModelClientName != null) {
                        // read ViewModel.clientName.getValue()
                        ViewModelClientNameGetValue = ViewModelClientName.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.zoomInActionsTitle
                        ViewModelZoomInActionsTitle = ViewModel.getZoomInActionsTitle();
                    }
                    updateLiveDataRegistration(5, ViewModelZoomInActionsTitle);


                    if (ViewModelZoomInActionsTitle != null) {
                        // read ViewModel.zoomInActionsTitle.getValue()
                        ViewModelZoomInActionsTitleGetValue = ViewModelZoomInActionsTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.language
                        ViewModelLanguage = ViewModel.getLanguage();
                    }
                    updateLiveDataRegistration(6, ViewModelLanguage);


                    if (ViewModelLanguage != null) {
                        // read ViewModel.language.getValue()
                        ViewModelLanguageGetValue = ViewModelLanguage.getValue();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.combinePdf
                        ViewModelCombinePdf = ViewModel.getCombinePdf();
                    }
                    updateLiveDataRegistration(7, ViewModelCombinePdf);


                    if (ViewModelCombinePdf != null) {
                        // read ViewModel.combinePdf.getValue()
                        ViewModelCombinePdfGetValue = ViewModelCombinePdf.getValue();
                    }
            }
        }
        // Click listeners depend on no view model value, because each callback reads mViewModel at
        // click time. They are therefore attached only on a full invalidate (bit 0x200), for
        // example the first pass after construction.
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            this.btnCombinePdf.setOnClickListener(mCallback4);
            this.btnCountry.setOnClickListener(mCallback2);
            this.btnGeofencing.setOnClickListener(mCallback6);
            this.btnLanguage.setOnClickListener(mCallback3);
            // btnVersion gets no listener, so only nine of the ten cells respond to clicks;
            // btnLogout gets a listener but no text binding.
            this.btnLogout.setOnClickListener(mCallback9);
            this.btnName.setOnClickListener(mCallback1);
            this.btnNotification.setOnClickListener(mCallback8);
            this.btnSaveToGallery.setOnClickListener(mCallback5);
            this.btnZoomActions.setOnClickListener(mCallback7);
        }
        // Each text update repeats the mask of the block that read its value, so a cell is written
        // only when that value was refreshed in this pass.
        if ((dirtyFlags & 0x380L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnCombinePdf, ViewModelCombinePdfGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnCountry, ViewModelCountryGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnGeofencing, ViewModelGeofencingTitleGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnLanguage, ViewModelLanguageGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnName, ViewModelClientNameGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnSaveToGallery, ViewModelSaveMediaToGalleryTitleGetValue);
        }
        // btnVersion takes its text from the version LiveData in slot 3 (bit 0x8).
        if ((dirtyFlags & 0x308L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnVersion, ViewModelVersionGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // api target 1

            com.mibetro.common.widget.databinding.Adapters.bindSettingsCellText(this.btnZoomActions, ViewModelZoomInActionsTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the callback in the constructor: 1 name, 2 country, 3
        // language, 4 combine PDF, 5 save to gallery, 6 geofencing, 7 zoom actions, 8
        // notifications and 9 sign out. An unknown id matches no case and does nothing.
        switch(sourceId) {
            case 8: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                // The view model is copied to a local before the null check, so setViewModel(null)
                // on another thread cannot clear it between the check and the call. With no view
                // model the click is ignored, and every case below repeats this pattern.
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onNotificationsClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onGeofencingClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onCombinePdfClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onCountryClick();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onSignOutClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onZoomActionsClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onSaveMediaToGalleryClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onLanguageClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // ViewModel
                com.mibetro.getcrupros.ui.settings.SettingsVm ViewModel = mViewModel;
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onClientNameClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.geofencingTitle
        flag 1 (0x2L): viewModel.country
        flag 2 (0x4L): viewModel.saveMediaToGalleryTitle
        flag 3 (0x8L): viewModel.version
        flag 4 (0x10L): viewModel.clientName
        flag 5 (0x20L): viewModel.zoomInActionsTitle
        flag 6 (0x40L): viewModel.language
        flag 7 (0x80L): viewModel.combinePdf
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
