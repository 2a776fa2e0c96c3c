/*
 * Abstract binding for a company info screen. It exposes fourteen views from the layout: text
 * views such as name, address and phone with their titled sections, an invite button, a
 * ColorRatingBar and a cover view. It also holds a BaseCompanyInfoVm in mViewModel. A subclass
 * passes the views it finds in the layout to the constructor.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;

abstract public class FragmentCompanyInfo2Binding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView address;
    @NonNull
    public final android.widget.Button btnInvite;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView businessOverview;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView businessOverviewTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView cifMail;
    /**
     * Same CoverView type that FragmentChangeNameBindingImpl shows or hides from
     * hasRunningNetworkCalls.
     */
    @NonNull
    public final com.mibetro.common.ui.CoverView cover;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView invitedOn;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView name;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView phone;
    @NonNull
    public final com.mibetro.common.ui.ColorRatingBar rating;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView serviceLocations;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView serviceLocationsTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView services;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView servicesTitle;
    /**
     * Typed as the base BaseCompanyInfoVm, so an instance of any of its subclasses can be held
     * here. This class only declares the field and leaves assigning it to subclasses.
     */
    protected com.mibetro.common.ui.company_info.BaseCompanyInfoVm mViewModel;

    /**
     * Each view argument is stored in the public field of the same name. _localFieldCount goes to
     * ViewDataBinding as the number of observable fields the subclass will track.
     */
    protected FragmentCompanyInfo2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView address
        , android.widget.Button btnInvite
        , androidx.appcompat.widget.AppCompatTextView businessOverview
        , androidx.appcompat.widget.AppCompatTextView businessOverviewTitle
        , androidx.appcompat.widget.AppCompatTextView cifMail
        , com.mibetro.common.ui.CoverView cover
        , androidx.appcompat.widget.AppCompatTextView invitedOn
        , androidx.appcompat.widget.AppCompatTextView name
        , androidx.appcompat.widget.AppCompatTextView phone
        , com.mibetro.common.ui.ColorRatingBar rating
        , androidx.appcompat.widget.AppCompatTextView serviceLocations
        , androidx.appcompat.widget.AppCompatTextView serviceLocationsTitle
        , androidx.appcompat.widget.AppCompatTextView services
        , androidx.appcompat.widget.AppCompatTextView servicesTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.btnInvite = btnInvite;
        this.businessOverview = businessOverview;
        this.businessOverviewTitle = businessOverviewTitle;
        this.cifMail = cifMail;
        this.cover = cover;
        this.invitedOn = invitedOn;
        this.name = name;
        this.phone = phone;
        this.rating = rating;
        this.serviceLocations = serviceLocations;
        this.serviceLocationsTitle = serviceLocationsTitle;
        this.services = services;
        this.servicesTitle = servicesTitle;
    }
}
