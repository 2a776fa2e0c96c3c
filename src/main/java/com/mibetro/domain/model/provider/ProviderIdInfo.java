/*
 * Base class holding a provider id and its last-update time, extended by Provider and
 * ProviderLimInfo. The no-arg constructor serves deserialization, and the two-argument one serves
 * subclasses built in code.
 */
package com.mibetro.domain.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderIdInfo {
    @Expose
    @SerializedName("Id")
    protected int id;
    @Expose
    @SerializedName("DtUpdated")
    protected long dtUpdated;

    public ProviderIdInfo() {
        super();
    }

    public ProviderIdInfo(int id, long dtUpdated) {
        super();
        this.id = id;
        this.dtUpdated = dtUpdated;
    }

    public int getId() {
        return id;
    }

    public long getDtUpdated() {
        return dtUpdated;
    }
}
