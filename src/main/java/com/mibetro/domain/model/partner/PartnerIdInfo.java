/*
 * Identifies a partner by invite id and provider id, with update and invite timestamps. Gson fills
 * the protected fields from JSON and the getters only read them, so a missing key leaves null or
 * 0.
 */
package com.mibetro.domain.model.partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerIdInfo {
    @Expose
    @SerializedName("InviteId")
    protected String inviteId;

    @Expose
    @SerializedName("ProviderId")
    protected int providerId;

    @Expose
    @SerializedName("DtUpdated")
    protected long dtUpdated;

    @Expose
    @SerializedName("DtInvited")
    protected long dtInvited;

    public int getProviderId() {
        return providerId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public long getDtUpdated() {
        return dtUpdated;
    }

    public long getDtInvited() {
        return dtInvited;
    }
}
