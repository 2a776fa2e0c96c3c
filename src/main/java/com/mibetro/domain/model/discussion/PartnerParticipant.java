/*
 * Read-only holder for a linked partner provider, its parent provider id and its link timestamp.
 * It is filled only by Gson from the ProviderInfo, ParentProviderId and DtLinked keys, since it
 * has no constructor arguments, no setters and no Parcel form.
 */
package com.mibetro.domain.model.discussion;

import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerParticipant {
    @Expose @SerializedName("ProviderInfo")
    protected ProviderIdInfo providerInfo;

    @Expose @SerializedName("ParentProviderId")
    protected int parentProviderId;

    @Expose @SerializedName("DtLinked")
    protected long dtLinked;

    public ProviderIdInfo getProviderInfo() { return providerInfo; }

    public int getParentProviderId() { return parentProviderId; }

    public long getDtLinked() { return dtLinked; }
}
