/*
 * Limited information about a provider link, parsed from JSON on top of the inherited id and
 * update time. It holds role, invitation state and time, unread and chat flags, time zone
 * conversion and the attachment deletion permission. There is only a no-arg constructor, so every
 * value comes from deserialization or from the field defaults.
 */
package com.mibetro.domain.model.provider;

import com.mibetro.domain.model.client.ClientRoleEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderLimInfo extends ProviderIdInfo {
    @Expose
    @SerializedName("Role")
    protected ClientRoleEnum role;
    @Expose
    @SerializedName("IsInvitationAccepted")
    protected boolean isInvitationAccepted;
    @Expose
    @SerializedName("DtInvited")
    protected long dtInvited;
    @Expose
    @SerializedName("HasUnreadMessages")
    protected boolean hasUnreadMessages;
    @Expose
    @SerializedName("HasWoCruChats")
    protected boolean hasWoCruChats;
    @Expose
    @SerializedName("LocalTimeZoneConversionEnabled")
    protected boolean localTimeZoneConversionEnabled;
    /**
     * Defaults to true. Gson runs the no-arg constructor, so this initializer takes effect, and a
     * response that lacks the key keeps the permission on, while an explicit false turns it off.
     */
    @Expose
    @SerializedName("AllowCruMembersDeleteAttachments")
    protected boolean isCruMemberCanDeleteFiles = true;

    public ProviderLimInfo() {
        super();
    }

    public ClientRoleEnum getRole() {
        return role;
    }

    public boolean isInvitationAccepted() {
        return isInvitationAccepted;
    }

    public long getDtInvited() {
        return dtInvited;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public boolean hasWoCruChats() {
        return hasWoCruChats;
    }

    /**
     * LinkedProvider keeps a flag of the same kind under the name localTZConversionEnabled, so
     * code copying between the two classes must pair these names by hand.
     */
    public boolean isLocalTimeZoneConversionEnabled() {
        return localTimeZoneConversionEnabled;
    }

    public boolean isCruMemberCanDeleteFiles() {
        return isCruMemberCanDeleteFiles;
    }
}
