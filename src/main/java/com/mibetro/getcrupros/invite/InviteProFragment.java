/*
 * Pro variant of the invite tab: it reads a lead checkbox from its own layout, turns that box into
 * a role when the invite is sent, and reuses the same role when the returned pro is stored.
 * mInvitedRole is the only state carried from sendInvite to resolveResponse; the phone field,
 * message, cover and contacts API come from the shared invite fragment.
 */
package com.mibetro.getcrupros.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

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
 * Invites a pro to the provider's CRU by phone, as a member or, when ticked, as a CRU lead.
 */
@AndroidEntryPoint
public class InviteProFragment extends Hilt_InviteProFragment {
    /**
     * Filled by Hilt when the fragment attaches, before any invite can be sent.
     */
    @Inject
    protected Analytics analytics;
    private CheckBox mIsCruLead;
    /**
     * The role of the last invite sent, stored with the invited pro when the answer comes.
     */
    private ClientRoleEnum mInvitedRole = ClientRoleEnum.CRU_MEMBER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in the view the base inflates from getLayoutId, so fragment_invite_pro must
        // contain isCruLead or this stays null.
        mIsCruLead = v.findViewById(R.id.isCruLead);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_pro;
    }

    @Override
    protected void sendInvite() {
        // The keyboard action reaches here too, so the button state (valid number, online) decides.
        if (!mInviteBtn.isEnabled()) {
            return;
        }
        // The role is fixed at send time; ticking the box afterwards does not change what
        // resolveResponse stores.
        mInvitedRole = mIsCruLead.isChecked() ? ClientRoleEnum.CRU_LEAD : ClientRoleEnum.CRU_MEMBER;
        mCoverView.setVisibility(View.VISIBLE);
        // Same trimming as the customer tab, so a message of only whitespace goes out as an empty
        // string.
        mContactsApi.invitePro(mProviderId, mPhoneNumber.getPhoneE164(), mInvitedRole, mInviteMessage.getText().toString().trim());
        // The analytics label follows the same role: cruLead for a lead, cruMember otherwise.
        analytics.trackInviteAction(mInvitedRole == ClientRoleEnum.CRU_LEAD ? "cruLead" : "cruMember");
    }

    /**
     * The invited pro is kept as a contact of the provider with the role it was invited to.
     */
    @Override
    protected void resolveResponse(Client p_client) {
        // The client row is written before the contact link that refers to it.
        new DBClientController(mContext).insertOrUpdate(p_client);
        // The time is in whole seconds, milliseconds divided by 1000, e.g. 1,700,000,000,123 ms
        // gives 1,700,000,000.
        new DBClientContactController(mContext).insertOrUpdate(Collections.singletonList(
                new UserIdInfo(p_client, mInvitedRole, DateTimeUtil.now().getTime() / 1000L)), mProviderId);
        Snackbar.make(mCoverView, R.string.invite_alert_cru_success_text, Snackbar.LENGTH_SHORT).show();
    }
}
