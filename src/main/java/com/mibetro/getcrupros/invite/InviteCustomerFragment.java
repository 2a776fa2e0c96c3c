/*
 * Customer variant of the invite tab: the shared invite fragment supplies the phone field, message
 * box, button, cover view and contacts API, while this class picks the layout, sends a customer
 * invite and records the client that comes back. sendInvite raises the cover before the request,
 * and resolveResponse stores the returned client locally as the provider's customer and shows a
 * confirmation.
 */
package com.mibetro.getcrupros.invite;

import android.view.View;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.database.controllers.DBClientContactController;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.client.UserIdInfo;
import com.mibetro.getcrupros.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Invites a customer of the provider by phone, with an optional message.
 */
@AndroidEntryPoint
public class InviteCustomerFragment extends Hilt_InviteCustomerFragment {
    /**
     * Filled by Hilt when the fragment attaches, before any invite can be sent.
     */
    @Inject
    protected Analytics analytics;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_customer;
    }

    @Override
    protected void sendInvite() {
        // The keyboard action reaches here too, so the button state (valid number, online) decides.
        if (!mInviteBtn.isEnabled()) {
            return;
        }
        // The cover goes up before the request starts; nothing in this class lowers it again.
        mCoverView.setVisibility(View.VISIBLE);
        // The message is trimmed, so text made only of whitespace is sent as an empty string.
        mContactsApi.inviteCustomer(mProviderId, mPhoneNumber.getPhoneE164(), mInviteMessage.getText().toString().trim());
        analytics.trackInviteAction("customer");
    }

    /**
     * The invited customer is kept as a contact of the provider, so the contacts list shows it.
     */
    @Override
    protected void resolveResponse(Client p_client) {
        // The client row is written before the contact link that refers to it.
        new DBClientController(mContext).insertOrUpdate(p_client);
        // The time is in whole seconds: milliseconds divided by 1000, so 1,700,000,000,123 ms
        // becomes 1,700,000,000.
        new DBClientContactController(mContext).insertOrUpdate(Collections.singletonList(
                new UserIdInfo(p_client, ClientRoleEnum.CUSTOMER, DateTimeUtil.now().getTime() / 1000L)), mProviderId);
        Snackbar.make(mCoverView, R.string.invite_alert_customer_success_text, Snackbar.LENGTH_SHORT).show();
    }
}
