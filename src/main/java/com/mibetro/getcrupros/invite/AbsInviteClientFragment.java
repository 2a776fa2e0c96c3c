/*
 * Base fragment for inviting a client by phone number with an optional message. On attach it
 * builds an AddContactsApiController tied to an inner ApiObserver. onCreateView reads a required
 * provider id and wires the phone field, the message counter and the invite button. The button is
 * enabled only when the phone is valid for the chosen country and the network is ONLINE, and this
 * is re-checked on every phone or network change. Subclasses supply the layout, sendInvite and
 * resolveResponse; API results come back through ApiObserver on the UI thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.activity.BaseActivity;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity;
import com.mibetro.common.util.FragmentUtil;
import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.partner.Partner;
import com.mibetro.domain.model.partner.PartnerIdInfo;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.R;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.AddContactsApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import timber.log.Timber;

abstract public class AbsInviteClientFragment extends Hilt_AbsInviteClientFragment {
    /**
     * One observer instance is shared by every controller built in either onAttach overload, so
     * all callbacks land on this fragment.
     */
    private final ApiObserver mApiObserver = new ApiObserver();
    /**
     * Rebuilt on each attach with the server config current at that moment.
     */
    protected AddContactsApiController mContactsApi;
    protected EditText mInviteMessage;
    protected TextView mInviteMessageCounter;
    protected PhoneNumberEdit mPhoneNumber;
    protected Context mContext;
    protected Button mInviteBtn;
    /**
     * Comes from the "ProviderId" argument and is never 0 once onCreateView returns.
     */
    protected int mProviderId;
    /**
     * Every observer callback that acts sets this view to GONE.
     */
    protected View mCoverView;
    @Inject
    protected PhoneTextFormatter phoneTextFormatter;
    /**
     * Not injected; it stays null until the first onNetworkStateChanged, and null keeps the invite
     * button disabled because only ONLINE enables it.
     */
    protected NetworkState networkState;
    @Inject
    protected DataStoreManager dataStoreManager;

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach runs first, and dataStoreManager is read on the next lines, so it must
        // already be injected by then.
        super.onAttach(activity);
        this.mContext = activity;
        mContactsApi = new AddContactsApiController(dataStoreManager.getServerConfig(), mApiObserver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mContactsApi = new AddContactsApiController(dataStoreManager.getServerConfig(), mApiObserver);
    }

    @Override
    public void onNetworkStateChanged(NetworkState p_state) {
        // The state is stored before setupInviteButton so the recomputed button state uses the new
        // value.
        networkState = p_state;
        setupInviteButton();
        if (networkState != NetworkState.ONLINE) {
            // This callback can arrive before the view exists, so the phone field is checked for
            // null before hiding the keyboard.
            if (mContext != null && mPhoneNumber != null) {
                mPhoneNumber.hideKb();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain the cover, phoneNumber, invite_message,
        // invite_message_counter and invite ids used below.
        View v = inflater.inflate(getLayoutId(), container, false);

        // If the argument is missing or 0, creation fails with NoSuchElementException rather than
        // continuing with no provider.
        mProviderId = getArguments().getInt("ProviderId", 0);
        if (mProviderId == 0) {
            throw new NoSuchElementException("Provider is not set");
        }

        mCoverView = v.findViewById(R.id.cover);

        mPhoneNumber = v.findViewById(R.id.phoneNumber);
        mPhoneNumber.addOnPhoneNumberChangedListener(this::setupInviteButton);
        // The Done action sends like the button does and returns true to consume the event; other
        // actions return false and fall through to default handling.
        mPhoneNumber.setOnEditorActionListener((v1, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPhoneNumber.hideKb();

                sendInvite();
                result = true;
            }
            return result;
        });

        // The picker is started on the host activity with request code 112, so the picked country
        // arrives in the activity's onActivityResult, not this fragment's.
        mPhoneNumber.setOnCountryButtonClickListener($ -> requireActivity().startActivityForResult(new Intent(mContext, SelectPhoneCountryActivity.class)
                .putExtra("CurrentCountryIso", mPhoneNumber.getCountryIso()), 112));


        mInviteMessage = v.findViewById(R.id.invite_message);
        mInviteMessageCounter = v.findViewById(R.id.invite_message_counter);
        final int MAX_MESSAGE_LENGTH = getResources().getInteger(R.integer.invite_message_max_length);
        mInviteMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left: with a limit of, say, 160 and 25 typed characters it
                // shows 135. The digits here are not locale-formatted, unlike the hint.
                mInviteMessageCounter.setText(String.valueOf(MAX_MESSAGE_LENGTH - s.toString().length()));
            }
        });
        // The locale-formatted limit is used only inside the hint text.
        String lengthStr = NumberFormattingManager.getDecimalInstance().format(Integer.valueOf(MAX_MESSAGE_LENGTH));
        // The watcher fires only on later edits, so the counter is filled once here for the
        // current text.
        mInviteMessageCounter.setText(String.valueOf(MAX_MESSAGE_LENGTH - mInviteMessage.getText().toString().length()));
        mInviteMessage.setHint(getString(R.string.invite_placeholder_new_partner_message, lengthStr));

        mInviteBtn = v.findViewById(R.id.invite);
        mInviteBtn.setOnClickListener((v1) -> {
            mPhoneNumber.hideKb();

            sendInvite();
        });

        // Sets the initial button state; it stays disabled until a network state arrives.
        setupInviteButton();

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

    /**
     * Runs through FragmentUtil.runOnUiThread because it is called from network and phone
     * listeners as well as from onCreateView.
     */
    private void setupInviteButton() {
        FragmentUtil.runOnUiThread(this, () -> {
            boolean enabled = phoneTextFormatter.isNumberValidForCountry(mPhoneNumber.getPhoneE164(),
                    mPhoneNumber.getCountryIso()) && (networkState == NetworkState.ONLINE);
            mInviteBtn.setEnabled(enabled);
        });
    }

    @Override
    protected void setPhoneCountryIso(String iso) {
        Timber.i("setPhoneCountryIso: iso: %s", iso);
        mPhoneNumber.setCountryIso(iso);
    }

    /**
     * Called from both the IME Done action and the invite button, after the keyboard is hidden.
     */
    protected abstract void sendInvite();
    abstract protected int getLayoutId();
    /**
     * Receives the created client after the inputs have been cleared.
     */
    abstract protected void resolveResponse(Client p_client);

    /**
     * Only resultInvitePro, resultInviteCustomer and notifyError act; the partner and search
     * callbacks are left empty.
     */
    private class ApiObserver implements AddContactsApiController.AddContactsApiCallback {
        @Override
        public void resultConnectPartner(PartnerIdInfo partnerInfo, Integer providerId) {
        }

        @Override
        public void resultInvitePro(final Client client, ClientRoleEnum clientRoleEnum) {
            // Switches to the UI thread before touching views, hides the cover, clears both
            // inputs, then hands the client to the subclass.
            FragmentUtil.runOnUiThread(AbsInviteClientFragment.this, new Runnable() {
                @Override
                public void run() {
                    mCoverView.setVisibility(View.GONE);

                    mPhoneNumber.setText("");
                    // Clearing the message fires the TextWatcher, so the counter goes back to the
                    // full limit.
                    mInviteMessage.setText("");

                    resolveResponse(client);
                }
            });
        }

        @Override
        public void resultInviteCustomer(final Client client) {
            FragmentUtil.runOnUiThread(AbsInviteClientFragment.this, new Runnable() {
                @Override
                public void run() {
                    mCoverView.setVisibility(View.GONE);

                    mPhoneNumber.setText("");
                    mInviteMessage.setText("");

                    resolveResponse(client);
                }
            });
        }

        @Override
        public void resultSearchByPhoneAndName(List<Partner> items, Integer providerId, Integer parentPartnerId, int total) {
        }

        @Override
        public void resultInvitePartner(PartnerIdInfo info) {
        }

        @Override
        public void notifyError(final HttpError error) {
            FragmentUtil.runOnUiThread(AbsInviteClientFragment.this, new Runnable() {
                @Override
                public void run() {
                    mCoverView.setVisibility(View.GONE);

                    FragmentActivity fragmentActivity = getActivity();
                    // Dialogs are shown only when the host is a BaseActivity that reports
                    // notStopped, so no dialog fragment is shown on a stopped activity.
                    if (fragmentActivity instanceof BaseActivity && ((BaseActivity) fragmentActivity).notStopped()) {
                        // For this error code, the message depends on the API path: the exact
                        // invitePro path gets the pro text, and every other path gets the customer
                        // text.
                        if (error.getInternalCode() == ServerErrorCode.UNABLE_TO_RECEIVE_TEXT_MESSAGE) {
                            int errorTextResId;
                            // The match ignores case but is otherwise exact, including the
                            // trailing slash.
                            if ("/api/contacts/invitePro/".equalsIgnoreCase(error.getApiCall())) {
                                errorTextResId = R.string.error_api_code_2024_invite_pro;
                            } else {
                                errorTextResId = R.string.error_api_code_2024_invite_customer;
                            }
                            AlertDialogFactory
                                    .createError(mContext, null, AbsInviteClientFragment.this.getString(errorTextResId))
                                    .show(fragmentActivity.getSupportFragmentManager());
                        } else {
                            // resolveGeneralError returns true when it has handled the code
                            // itself; only otherwise is the generic error dialog shown.
                            if (!ErrorDialogHandler.resolveGeneralError(fragmentActivity,
                                    fragmentActivity.getSupportFragmentManager(),
                                    error.getInternalCode(),
                                    false)) {
                                AlertDialogFactory
                                        .createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                                                    @Override
                                                    public void onPositiveButtonClick() {
                                                        // A result of 0 means the dialog only closes. For
                                                        // the two codes below, the host activity finishes
                                                        // with that code's server value as its result code.
                                                        int result = 0;

                                                        switch (error.getInternalCode()) {
                                                            case CLIENT_HAS_NO_RIGHTS:
                                                                result = ServerErrorCode.CLIENT_HAS_NO_RIGHTS.getValue();
                                                                break;

                                                            case NOT_CONNECTED_WITH_PROVIDER:
                                                                result = ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue();
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                        if (result != 0) {
                                                            // The fragment may have been detached by the time
                                                            // the button is pressed, so a null activity is
                                                            // skipped.
                                                            Activity activity = getActivity();
                                                            if (activity != null) {
                                                                activity.setResult(result);
                                                                activity.finish();
                                                            }
                                                        }
                                                    }
                                                },
                                                error.getInternalCode())
                                        .show(fragmentActivity.getSupportFragmentManager());
                            }
                        }
                    }
                }
            });
        }
    }
}
