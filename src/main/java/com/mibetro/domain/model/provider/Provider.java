/*
 * Gson model for a provider's basic profile, inheriting id and update time from ProviderIdInfo.
 * The no-arg constructor serves deserialization, which fills the annotated fields by their JSON
 * keys. The full constructor serves code that builds a provider directly.
 */
package com.mibetro.domain.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Provider extends ProviderIdInfo {
    @Expose
    @SerializedName("Name")
    protected String name;
    @Expose
    @SerializedName("Phone")
    protected String phone;
    @Expose
    @SerializedName("City")
    protected String city;
    @Expose
    @SerializedName("Rating")
    protected int rating;
    @Expose
    @SerializedName("RatingCount")
    protected int ratingCount;
    @Expose
    @SerializedName("TradeIds")
    protected List<Integer> tradeIds;
    @Expose
    @SerializedName("IsLandlord")
    protected boolean isLandlord;

    /**
     * Leaves every field null, 0 or false until Gson or a subclass fills it.
     */
    public Provider() {
        super();
    }

    /**
     * id and dtUpdated are stored by ProviderIdInfo. tradeIds keeps the caller's list reference,
     * so later changes to that list are visible here.
     */
    public Provider(int id, long dtUpdated, String name, String phone, String city, int rating, int ratingCount,
                    List<Integer> tradeIds, boolean isLandlord) {
        super(id, dtUpdated);
        this.name = name;
        this.phone = phone;
        this.city = city;
        this.rating = rating;
        this.ratingCount = ratingCount;
        this.tradeIds = tradeIds;
        this.isLandlord = isLandlord;
    }


    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public int getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public List<Integer> getTradeIds() {
        return tradeIds;
    }

    /**
     * Replaces the list reference; the old list is not modified.
     */
    public void setTradeIds(List<Integer> tradeIds) {
        this.tradeIds = tradeIds;
    }

    public boolean isLandlord() {
        return isLandlord;
    }
}
