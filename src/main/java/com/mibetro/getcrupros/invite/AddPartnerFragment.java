/*
 * Fragment for finding a partner by company name and/or phone number. The search button is enabled
 * for a valid phone, or for a company name when the phone is empty, and only while the network
 * state is ONLINE. It is re-checked on name edits, phone changes and network changes. Search hands
 * the trimmed name, the validated phone and the provider id to SearchPartnersActivity, started on
 * the host activity.
 */
package com.mibetro.getcrupros.invite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity;
import com.mibetro.common.util.FragmentUtil;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.invite.search.SearchPartnersActivity;

import java.util.NoSuchElementException;

import javax.inject.Inject;

public class AddPartnerFragment extends Hilt_AddPartnerFragment {
    private PhoneNumberEdit mPhoneNumber;
    private EditText mCompanyName;

    protected int mProviderId;
    protected Context mContext;
    private Button mSearchBtn;
    @Inject
    protected PhoneTextFormatter phoneTextFormatter;
    /**
     * Null until the first network callback, which keeps the search button disabled at first.
     */
    protected NetworkState networkState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onNetworkStateChanged(NetworkState p_state) {
        networkState = p_state;
        setupSearchButton();
        // When going offline, the keyboard is hidden for both inputs through InputMethodManager;
        // each field is null-checked because this can run before onCreateView.
        if (networkState != NetworkState.ONLINE && mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (mPhoneNumber != null) {
                    imm.hideSoftInputFromWindow(mPhoneNumber.getWindowToken(), 0);
                }
                if (mCompanyName != null) {
                    imm.hideSoftInputFromWindow(mCompanyName.getWindowToken(), 0);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_partner, container, false);

        // A missing or 0 "ProviderId" argument aborts creation with NoSuchElementException.
        mProviderId = getArguments().getInt("ProviderId", 0);
        if (mProviderId == 0) {
            throw new NoSuchElementException("Provider is not set");
        }

        mCompanyName = v.findViewById(R.id.companyName);
        mCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pCharSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence pCharSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Name edits re-check the button, since a name alone can enable search when no
                // phone is entered.
                setupSearchButton();
            }
        });

        mPhoneNumber = v.findViewById(R.id.phoneNumber);

        mPhoneNumber.addOnPhoneNumberChangedListener(this::setupSearchButton);
        // Done on the phone field starts the search and consumes the event; other actions return
        // false.
        mPhoneNumber.setOnEditorActionListener((v1, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPhoneNumber.hideKb();
                startSearch();
                result = true;
            }
            return result;
        });

        // Request code 112 is started on the host activity, so the chosen country is delivered
        // there rather than to this fragment.
        mPhoneNumber.setOnCountryButtonClickListener($ -> requireActivity().startActivityForResult(new Intent(mContext, SelectPhoneCountryActivity.class)
                .putExtra("CurrentCountryIso", mPhoneNumber.getCountryIso()), 112));


        mSearchBtn = v.findViewById(R.id.invite);
        // Unlike the phone field's Done action, the button does not hide the keyboard before
        // searching.
        mSearchBtn.setOnClickListener((v1) -> startSearch());

        setupSearchButton();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupSearchButton() {
        FragmentUtil.runOnUiThread(this, () -> {
            // enabled for a valid phone, or for a company name when no phone is entered
            boolean nameOk = mCompanyName.getText().toString().trim().length() > 1;
            // The name must have at least two characters after trimming: "AB" with an empty phone
            // enables search, while " A " does not. A valid phone enables it whatever the name
            // holds.
            boolean phoneEmpty = mPhoneNumber.getPhoneE164().isEmpty();
            boolean phoneValid = phoneTextFormatter.isNumberValidForCountry(mPhoneNumber.getPhoneE164(),
                    mPhoneNumber.getCountryIso()) || (nameOk && phoneEmpty);
            boolean enabled = phoneValid && (networkState == NetworkState.ONLINE);
            mSearchBtn.setEnabled(enabled);
        });
    }

    private void startSearch() {
        // An entered but invalid phone is sent as null, so the search falls back to the name
        // alone.
        String phoneE164 = phoneTextFormatter.isNumberValidForCountry(mPhoneNumber.getPhoneE164(), mPhoneNumber.getCountryIso()) ? mPhoneNumber.getPhoneE164() : null;
        // Request code 308 is used on the host activity, so the search result is handled there.
        // The name is trimmed and may be empty when only a phone is given.
        requireActivity().startActivityForResult(new Intent(mContext, SearchPartnersActivity.class)
                        .putExtra("ProviderId", mProviderId)
                        .putExtra("SearchName", mCompanyName.getText().toString().trim())
                        .putExtra("SearchPhone", phoneE164),
                308
        );
    }

    @Override
    protected void setPhoneCountryIso(String iso) {
        mPhoneNumber.setCountryIso(iso);
    }

}
