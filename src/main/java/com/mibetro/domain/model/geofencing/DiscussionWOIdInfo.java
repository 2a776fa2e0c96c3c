/*
 * Holds a discussion's id, its provider ids, its work-order and visit states and a location, read
 * from and written to JSON through the Gson-exposed fields. Provider ids come in one of two forms:
 * a list or a comma-separated string, depending on which constructor was used. Each getter builds
 * its form from the other on first read and caches it, so the constructors never convert.
 */
package com.mibetro.domain.model.geofencing;

import android.text.TextUtils;

import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscussionWOIdInfo {
    @Expose
    @SerializedName("DiscussionId")
    protected int discussionId;
    @Expose
    @SerializedName("ProviderIds")
    protected List<Integer> providerIds;
    @Expose
    @SerializedName("WOState")
    protected WoStateEnum woState;
    @Expose
    @SerializedName("VisitState")
    protected VisitStateEnum visitState;
    @Expose
    @SerializedName("Location")
    protected GeoLocation location;

    /**
     * Comma-separated provider ids. It is not exposed to Gson, so only the string constructor or
     * getSerializedProviders ever fills it.
     */
    private String serializedProviders;

    /// for GSON
    public DiscussionWOIdInfo() {
    }

    public DiscussionWOIdInfo(int discussionId, String providerIds, WoStateEnum woState, VisitStateEnum visitState, final GeoLocation location) {
        this.discussionId = discussionId;
        // Left null so that getProviderIds parses serializedProviders on first read.
        this.providerIds = null;
        this.woState = woState;
        this.visitState = visitState;
        this.location = location;
        this.serializedProviders = providerIds;
    }

    public DiscussionWOIdInfo(int discussionId, List<Integer> providerIds, WoStateEnum woState, VisitStateEnum visitState, final GeoLocation location) {
        this.discussionId = discussionId;
        this.providerIds = providerIds;
        this.woState = woState;
        this.location = location;
        this.visitState = visitState;
        this.serializedProviders = null;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    public List<Integer> getProviderIds() {
        // Parses only while the list is still null, so the first result is cached and returned on
        // later calls. For example, "3,7" becomes [3, 7]. A null or empty string leaves the result
        // null. An entry that is not a decimal integer, such as the empty middle entry in "3,,7",
        // makes Integer.parseInt throw NumberFormatException.
        if (providerIds == null && !TextUtils.isEmpty(serializedProviders)) {
            String[] ids = serializedProviders.split(",");
            providerIds = new ArrayList<Integer>(ids.length);
            for (final String id : ids) {
                providerIds.add(Integer.parseInt(id));
            }
        }
        return providerIds;
    }

    public String getSerializedProviders() {
        // Joins the list with commas, so [3, 7] becomes "3,7". An empty list gives "", which is
        // then cached. A null list leaves the result null.
        if (serializedProviders == null && providerIds != null) {
            serializedProviders = TextUtils.join(",", providerIds);
        }
        return serializedProviders;
    }

    public WoStateEnum getwoState() {
        return woState;
    }

    public VisitStateEnum getVisitState() {
        return visitState;
    }

    public GeoLocation getLocation() {
        return location;
    }
}
