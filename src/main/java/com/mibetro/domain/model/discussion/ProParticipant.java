/*
 * Holds a participant's client info together with linked and read-only flags, all filled by Gson
 * from the annotated keys. The two flags can be changed afterwards through setters, while proInfo
 * keeps whatever Gson set.
 */
package com.mibetro.domain.model.discussion;

import com.mibetro.domain.model.client.ClientIdInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProParticipant {
    @Expose @SerializedName("ProInfo")
    protected ClientIdInfo proInfo;

    @Expose @SerializedName("IsLinked")
    protected boolean isLinked;

    @Expose @SerializedName("IsReadOnly")
    protected boolean isReadOnly;

    public ClientIdInfo getProInfo() { return proInfo; }

    public boolean isLinked() { return isLinked; }

    public boolean isReadOnly() { return isReadOnly; }

    public void setIsLinked(boolean isLinked) { this.isLinked = isLinked; }

    public void setIsReadOnly(boolean isReadOnly) { this.isReadOnly = isReadOnly; }
}
