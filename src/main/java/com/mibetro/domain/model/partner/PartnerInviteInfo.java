/*
 * Base record for a partner invitation holding the invite id, invite time, name, phone and email,
 * which Gson maps from matching JSON keys. The fields are protected, so InvitedPartner assigns
 * them directly when it rebuilds itself from a Parcel.
 */
package com.mibetro.domain.model.partner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerInviteInfo {

    @Expose
    @SerializedName("InviteId")
    protected String inviteId;

    @Expose
    @SerializedName("DtInvited")
    protected long dtInvited;

    @Expose
    @SerializedName("Name")
    protected String name;

    @Expose
    @SerializedName("Phone")
    protected String phone;

    @Expose
    @SerializedName("Email")
    protected String email;

    /**
     * Leaves every field at its default, null or 0, for Gson or a subclass to fill in.
     */
    public PartnerInviteInfo(){

    }

    public PartnerInviteInfo(String inviteId, long dtInvited, String name, String phone, String email) {
        this.inviteId = inviteId;
        this.dtInvited = dtInvited;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public String getInviteId() {
        return inviteId;
    }

    public long getDtInvited() {
        return dtInvited;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
