/*
 * Extended provider details read from JSON: id, business overview text, address, service locations
 * and email. There are no setters or explicit constructors, so the values come only from
 * deserialization and otherwise stay null or 0.
 */
package com.mibetro.domain.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderExtInfo {
    @Expose
    @SerializedName("Id")
    protected int id;

    /**
     * The key string must match the incoming JSON key exactly as written, or overview stays null.
     */
    @Expose
    @SerializedName("BussinessOverview")
    protected String overview;
    @Expose
    @SerializedName("Address")
    protected String address;
    @Expose
    @SerializedName("ServiceLocations")
    protected String serviceLocations;
    @Expose
    @SerializedName("Email")
    protected String email;

    public int getId() {
        return id;
    }

    public String getOverview() {
        return overview;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceLocations() {
        return serviceLocations;
    }

    public String getEmail() {
        return email;
    }
}
