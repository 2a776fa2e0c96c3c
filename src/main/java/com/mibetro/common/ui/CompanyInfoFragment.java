/*
 * Shows one provider company's details from the "Company" argument: name, rating, phone, email,
 * address, service list and connection or invite state. onCreateView binds the views and click
 * handlers, and onStart builds the ProviderExtInfoApiController with mApiObserver as its callback.
 * onResume then requests extended info when none is cached for this company and draws the screen
 * through updateCompany. The observer stores the first returned record and calls updateCompany
 * again, so the screen is drawn first from the company alone and then with address, overview and
 * locations. Invite taps go to a host-set Callback, and the invite button is enabled only while
 * setNetworkState reports ONLINE.
 */
package com.mibetro.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.R;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.FragmentUtil;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.database.controllers.DBTradeController;
import com.mibetro.domain.model.misc.Trade;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.model.provider.ProviderExtInfo;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.rest.api.ProviderExtInfoApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

public class CompanyInfoFragment extends Hilt_CompanyInfoFragment {
    private TextView mAddress;
    private TextView mMail;
    private ICompany mCompany;
    private DBTradeController mTradeDB;
    private ProviderExtInfo mProviderExtInfo;
    private TextView mPhone;
    private TextView mInvitedOn;
    private TextView mName;
    private ColorRatingBar mRating;
    private TextView mBusinessOverview;
    private TextView mServiceList;
    private TextView mServiceListTitle;
    private TextView mLocations;
    private TextView mBusinessOverviewTitle;
    private TextView mLocationsTitle;
    private ViewSwitcher mConnectionStatus;
    private Button mInvite;
    /**
     * A single observer instance is handed to every controller that onStart creates, so results
     * from any of them land in this fragment's fields.
     */
    private final ApiObserver mApiObserver = new ApiObserver();
    private ProviderExtInfoApiController mProvidersApi;
    /**
     * Starts as a no-op so an invite tap before the host calls setCallback does nothing instead of
     * throwing.
     */
    private Callback mCallback = new CallbackNull();
    /**
     * Can be set before the view exists, and onCreateView applies it to the button then; while it
     * is still null the invite button is disabled, because null is not ONLINE.
     */
    private NetworkState networkState;

    @Inject
    protected PhoneTextFormatter phoneTextFormatter;

    @Inject
    protected DialUseCase dialUseCase;

    @Inject
    protected DataStoreManager dataStoreManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info, container, false);
        // The fragment can't work without a company, so a missing argument fails here with
        // "Company is not set" rather than later inside a click handler.
        mCompany = Objects.requireNonNull(getArguments().getParcelable("Company"), "Company is not set");
        Timber.e("Company: %s", new Gson().toJson(mCompany));

        mConnectionStatus = view.findViewById(R.id.connectionStatus);
        mInvitedOn = view.findViewById(R.id.invitedOn);
        mName = view.findViewById(R.id.name);
        mRating = view.findViewById(R.id.rating);

        mAddress = view.findViewById(R.id.address);
        mPhone = view.findViewById(R.id.phone);
        // Dials the company's raw phone value, not the formatted text that updateCompany puts in
        // this view.
        mPhone.setOnClickListener(v -> dialUseCase.dialProviderInfo(mCompany.getPhone()));
        mMail = view.findViewById(R.id.cifMail);
        // Sends to whatever the mail view currently shows: the extended-info email once it has
        // loaded, otherwise the company's own email.
        mMail.setOnClickListener(v -> EmailAdapter.send(getActivity(), mMail.getText().toString()));
        mBusinessOverview = view.findViewById(R.id.businessOverview);
        mBusinessOverviewTitle = view.findViewById(R.id.businessOverviewTitle);
        mServiceList = view.findViewById(R.id.services);
        mServiceListTitle = view.findViewById(R.id.services_title);
        mLocations = view.findViewById(R.id.serviceLocations);
        mLocationsTitle = view.findViewById(R.id.service_locations_title);
        mInvite = view.findViewById(R.id.btnInvite);
        mInvite.setOnClickListener(v -> {
            Timber.i("Company Id  %s", mCompany.getId());
            mCallback.invite(mCompany.getId());
        }); //END INVITE BUTTON CLICKED

        // Re-applies any network state that was set before mInvite was bound.
        setNetworkState(networkState);

        return view;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The trade controller comes from the host, and updateCompany needs it to turn trade ids
        // into names.
        mTradeDB = new DBTradeController(activity);
    }

    @Override
    @TargetApi(23)
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mTradeDB = new DBTradeController(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start from the current server config; it must exist before onResume
        // calls getExtInfo, which the lifecycle order from start to resume ensures.
        mProvidersApi = new ProviderExtInfoApiController(dataStoreManager.getServerConfig(), mApiObserver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetch only when nothing is cached or the cached record has a different company id;
        // clearing it first stops stale extended info from being drawn by the updateCompany call
        // that follows.
        if (mProviderExtInfo == null ||
                mProviderExtInfo.getId() != mCompany.getId()) {
            mProviderExtInfo = null;
            getExtInfo();
        }
        updateCompany();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void setInviteAttrs() {
        // NONE shows only the invite button, INVITED shows switcher child 1 with the invite date,
        // CONNECTED shows child 0, and any other status hides both.
        switch (mCompany.getConnectionStatus()) {
            case NONE:
                mConnectionStatus.setVisibility(View.GONE);
                mInvite.setVisibility(View.VISIBLE);
                break;
            case INVITED:
                mConnectionStatus.setVisibility(View.VISIBLE);
                mConnectionStatus.setDisplayedChild(1);
                // A zero dtInvited gets the text without a date; otherwise the value is in seconds
                // and is scaled to milliseconds for Date, e.g. 1,000,000 becomes 1,000,000,000 ms.
                if (mCompany.getDtInvited() == 0) {
                    mInvitedOn.setText(getString(R.string.company_info_status_invited));
                } else {
                    mInvitedOn.setText(getString(R.string.company_info_status_invited_on,
                            DateTimeUtil.formatDateShort(new Date(mCompany.getDtInvited() * 1000L))));
                }
                mInvite.setVisibility(View.GONE);
                break;
            case CONNECTED:
                mConnectionStatus.setVisibility(View.VISIBLE);
                mConnectionStatus.setDisplayedChild(0);
                mInvite.setVisibility(View.GONE);
                break;
            default:
                mConnectionStatus.setVisibility(View.GONE);
                mInvite.setVisibility(View.GONE);
        } //END SWITCH
    }

    private void updateCompany() {
        // Runs from onResume and from the API observer, and both paths go through
        // FragmentUtil.runOnUiThread before touching the views.
        FragmentUtil.runOnUiThread(this, () -> {
            setInviteAttrs();
            mName.setText(mCompany.getName());
            displayTextview(mPhone, phoneTextFormatter.toPhoneFormat(mCompany.getPhone()));
            if (mCompany != null) {
                if (mCompany.getRatingCount() > 0) {
                    mRating.setVisibility(View.VISIBLE);
                    // The rating is treated as a percentage of the star count: with 5 stars, a
                    // rating of 80 gives 80 * 5 / 100 = 4.0 stars.
                    final float rate = ((float) mCompany.getRating()) * mRating.getNumStars() / 100;
                    mRating.setRating(rate);
                } else {
                    mRating.setVisibility(View.GONE);
                }

                StringBuilder serviceList = new StringBuilder();
                final List<Trade> listOfTrades = mTradeDB.get(mCompany.getTradeIds());
                if (listOfTrades != null) {
                    mServiceList.setVisibility(View.VISIBLE);
                    mServiceListTitle.setVisibility(View.VISIBLE);
                    for (Trade trade : listOfTrades) {
                        serviceList.append(trade.getName());
                        serviceList.append(", ");
                    }
                }
                // Each name is followed by ", ", so a length above 1 means at least one trade; the
                // last two characters are then removed, e.g. "Plumbing, Roofing, " becomes
                // "Plumbing, Roofing". A null or empty trade list hides both the list and its
                // title.
                if (serviceList.length() > 1) {
                    serviceList.delete(serviceList.length() - 2, serviceList.length());
                    mServiceList.setText(serviceList.toString());
                } else {
                    mServiceList.setVisibility(View.GONE);
                    mServiceListTitle.setVisibility(View.GONE);
                }
            } else {
                mRating.setVisibility(View.GONE);
            }
            // Extended info supplies the address, email, overview and locations; without it only
            // the company's own email is set, and the other views keep their current state.
            if (mProviderExtInfo != null) {
                displayTextview(mAddress, mProviderExtInfo.getAddress());
                displayTextview(mMail, mProviderExtInfo.getEmail());
                displayTextviewWithTitle(mBusinessOverview, mProviderExtInfo.getOverview(), mBusinessOverviewTitle);
                displayTextviewWithTitle(mLocations, mProviderExtInfo.getServiceLocations(), mLocationsTitle);
            } else {
                displayTextview(mMail, mCompany.getEmail());
            }
            setInviteAttrs();
        });
    }

    /**
     * Safe to call before onCreateView: the state is stored, and the button is only updated once
     * it is bound.
     */
    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
        if (mInvite != null) {
            mInvite.setEnabled(networkState == NetworkState.ONLINE);
        }
    }

    private void getExtInfo() {
        // Offline or without a company no request is sent, so mProviderExtInfo stays null and the
        // company's own email is shown.
        if (mCompany != null && networkState == NetworkState.ONLINE) {
            mProvidersApi.getExtInfo(Collections.singletonList(mCompany.getId()));
        }
    }

    /**
     * Null, empty or whitespace-only text hides the view instead of showing a blank line.
     */
    private void displayTextview(TextView view, String string) {
        if (string == null || string.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(string);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like displayTextview, but the section title is shown or hidden together with its text.
     */
    private void displayTextviewWithTitle(TextView textView, String text, TextView titleView) {
        if (text == null || text.trim().isEmpty()) {
            textView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the host receive the company id when the invite button is tapped.
     */
    public interface Callback {
        void invite(int companyId);
    }

    private static class CallbackNull implements Callback {
        @Override
        public void invite(int companyId) {
        }
    }

    private class ApiObserver implements ProviderExtInfoApiController.ProviderExtInfoApiCallback {

        @Override
        public void resultGetExtInfo(List<ProviderExtInfo> providersInfo) {
            // The request carries one id, so only the first record is used; an empty result keeps
            // the current value, which is null after onResume cleared it, but still redraws.
            if (providersInfo.size() > 0) {
                mProviderExtInfo = providersInfo.get(0);
            }
            updateCompany();
        }

        @Override
        public void notifyError(HttpError error) {
            // Shows the general error dialog for the response's internal code, and skips it when
            // the fragment no longer has an activity.
            FragmentUtil.safeRunOnUiThread(CompanyInfoFragment.this, () -> {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ErrorDialogHandler.resolveGeneralError(activity,
                            activity.getSupportFragmentManager(),
                            error.getInternalCode(), true);
                }
            });
        }
    }
}
