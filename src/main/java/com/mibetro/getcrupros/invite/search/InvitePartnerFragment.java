/*
 * Collects a partner's company name, phone, email and message, and passes the trimmed values to a
 * Callback when invite is clicked. onCreateView binds the views and prefills name and phone from
 * the arguments. It also wires the text and phone listeners, each of which re-runs
 * setupInviteButton. That method enables the button only when the contact details are acceptable
 * and the network state is ONLINE. The host supplies the network state, the callback and the phone
 * country through setters. Country selection is sent to the host activity with request code 112.
 */
package com.mibetro.getcrupros.invite.search;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mibetro.common.activity.BaseActionBarActivity;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.R;

import javax.inject.Inject;

import timber.log.Timber;

public class InvitePartnerFragment extends Hilt_InvitePartnerFragment {

    /**
     * Starts as a no-op, so clicking invite before setCallback silently does nothing instead of
     * throwing.
     */
    private Callback mCallback = new CallbackNull();
    private EditText mCompanyName;
    private PhoneNumberEdit mPhoneNumber;
    private EditText mEmail;
    private EditText mInviteMessage;
    private Button mInviteButton;

    @Inject
    protected PhoneTextFormatter phoneTextFormatter;

    /**
     * Set by whichever onAttach overload runs, and later used for system services and for the
     * country picker intent.
     */
    private Context mContext;
    /**
     * Stays null until setNetworkState is called; null is not ONLINE, so the invite button stays
     * disabled until then.
     */
    private NetworkState networkState;

    public InvitePartnerFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        Timber.e("onAttach()");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Timber.e("onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.e("onCreateView()");

        // Inflate the layout for this fragment
        View rootView =
                inflater.inflate(R.layout.fragment_invite_partner2, container, false);

        mCompanyName = rootView.findViewById(R.id.companyName);
        mEmail = rootView.findViewById(R.id.email);
        mPhoneNumber = rootView.findViewById(R.id.phoneNumber);
        mInviteMessage = rootView.findViewById(R.id.inviteMessage);
        mInviteButton = rootView.findViewById(R.id.invite);

        // Only name and email are watched, because the message field plays no part in deciding
        // whether the button is enabled.
        mCompanyName.addTextChangedListener(new FieldsTextWatcher());
        mEmail.addTextChangedListener(new FieldsTextWatcher());

        mPhoneNumber.addOnPhoneNumberChangedListener(() -> setupInviteButton());
        // startActivityForResult is called on the activity, so the chosen country arrives in the
        // activity's onActivityResult rather than in this fragment's.
        mPhoneNumber.setOnCountryButtonClickListener(view -> getActivity()
                .startActivityForResult(
                        new Intent(mContext, SelectPhoneCountryActivity.class)
                                .putExtra("CurrentCountryIso", mPhoneNumber.getCountryIso()),
                        112));

        mInviteButton.setOnClickListener(view -> {
            String companyName = mCompanyName.getText().toString().trim();
            String phone = mPhoneNumber.getPhoneE164();
            String email = mEmail.getText().toString().trim();
            // A malformed email is passed on as an empty string, so the callback gets either an
            // address that passed the check or nothing.
            if (!EmailAdapter.isEmailValid(email))
                email = "";
            String message = mInviteMessage.getText().toString().trim();
            // Closes the keyboard for every field, since focus could be on any of them when the
            // button is tapped.
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mCompanyName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mPhoneNumber.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mInviteMessage.getWindowToken(), 0);
            }
            mCallback.invite(companyName, phone, email, message);
        });

        // Prefills from the "SearchName" and "SearchPhone" arguments; setting the name text also
        // fires its watcher.
        Bundle args = getArguments();
        if (args != null) {
            String search_name = args.getString("SearchName");
            mCompanyName.setText(search_name);

            String phone = args.getString("SearchPhone");
            Timber.i("onCreateView: phone: %s", phone);
            mPhoneNumber.setText(phone);
        }

        // Syncs the button with the prefilled values; networkState may still be null here, which
        // keeps the button disabled.
        setupInviteButton();

        // A null activity, for example when the fragment is detached, raises a
        // NullPointerException that is swallowed, and the title is skipped.
        try {
            ((BaseActionBarActivity)getActivity()).setCustomTitle(R.string.invite_bar_partner);
        }
        catch (NullPointerException ignored) {
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.e("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.e("onPause()");

        // Closes the keyboard when the fragment leaves the foreground, so it does not stay open
        // over the next screen.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mCompanyName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mPhoneNumber.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mInviteMessage.getWindowToken(), 0);
        }
    }

    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
        // Re-checks the button at once, so going offline disables it immediately.
        setupInviteButton();
    }

    public void setCallback(@NonNull Callback callback) {
        this.mCallback = callback;
    }

    public void setPhoneCountryIso(String countryIso) {
        // Does nothing before onCreateView has bound the views.
        if (mPhoneNumber != null)
            mPhoneNumber.setCountryIso(countryIso);
    }

    private void setupInviteButton() {
        if (mInviteButton != null) {
            String phone = mPhoneNumber != null ? mPhoneNumber.getPhoneE164() : "";
            String iso = mPhoneNumber != null ? mPhoneNumber.getCountryIso() : "";
            String email = mEmail != null ? mEmail.getText().toString().trim() : "";

            boolean validEmptyPhone = phone.isEmpty();
            boolean validPhone = phoneTextFormatter.isNumberValidForCountry(phone, iso);
            boolean validEmptyEmail = email.isEmpty();
            boolean validEmail = EmailAdapter.isEmailValid(email);

            // can leave phone and/or email empty as long as have at least one of them
            boolean valid = (validEmptyPhone && validEmail) ||
                    (validEmptyEmail && validPhone) ||
                    (validEmail && validPhone);

            // if have a phone or email then require a name of 2 or more characters
            if (valid && mCompanyName != null && mCompanyName.getText().toString().trim().length() > 1) {
                valid = true;
            }
            else {
                valid = false;
            }

            // Any state other than ONLINE, including null, disables the button whatever the field
            // contents are.
            if (!valid || networkState != NetworkState.ONLINE)
                mInviteButton.setEnabled(false);
            else
                mInviteButton.setEnabled(true);
        }
    }

    /**
     * Only afterTextChanged does work; it re-validates after each edit.
     */
    private class FieldsTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setupInviteButton();
        }
    }

    /**
     * Receives the trimmed name, the E.164 phone, the email (or an empty string if it failed
     * validation) and the trimmed message.
     */
    public interface Callback {
        void invite(String companyName, String phone, String email, String message);
    }

    private static class CallbackNull implements Callback {

        @Override
        public void invite(String companyName, String phone, String email, String message) {

        }
    }
}
