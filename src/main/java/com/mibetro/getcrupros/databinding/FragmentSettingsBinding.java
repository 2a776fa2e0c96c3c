/*
 * Holds the settings screen's views, ten SettingsCell entries and a gear icon, together with the
 * SettingsVm they bind to. A subclass passes every view into the constructor in the declared order
 * and sets mViewModel. The references are final, so they stay fixed for the life of the binding.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.SettingsCell;
import com.mibetro.getcrupros.ui.settings.SettingsVm;

public abstract class FragmentSettingsBinding extends ViewDataBinding {

    protected SettingsVm mViewModel;

    public final SettingsCell btnCombinePdf;

    public final SettingsCell btnCountry;

    public final SettingsCell btnGeofencing;

    public final SettingsCell btnLanguage;

    public final SettingsCell btnLogout;

    public final SettingsCell btnName;

    public final SettingsCell btnNotification;

    public final SettingsCell btnSaveToGallery;

    public final SettingsCell btnVersion;

    public final SettingsCell btnZoomActions;

    public final AppCompatImageView gearIcon;

    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SettingsCell btnCombinePdf
        , SettingsCell btnCountry
        , SettingsCell btnGeofencing
        , SettingsCell btnLanguage
        , SettingsCell btnLogout
        , SettingsCell btnName
        , SettingsCell btnNotification
        , SettingsCell btnSaveToGallery
        , SettingsCell btnVersion
        , SettingsCell btnZoomActions
        , AppCompatImageView gearIcon
        ) {
        // The local field count goes to ViewDataBinding unchanged; this class itself observes
        // nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCombinePdf = btnCombinePdf;
        this.btnCountry = btnCountry;
        this.btnGeofencing = btnGeofencing;
        this.btnLanguage = btnLanguage;
        this.btnLogout = btnLogout;
        this.btnName = btnName;
        this.btnNotification = btnNotification;
        this.btnSaveToGallery = btnSaveToGallery;
        this.btnVersion = btnVersion;
        this.btnZoomActions = btnZoomActions;
        this.gearIcon = gearIcon;
    }
}
