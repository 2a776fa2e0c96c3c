/*
 * Lists the ISM status codes 0 to 5, with each number serving both as the JSON name and as the
 * Parcel value. Gson matches JSON against the SerializedName text, while Parcel code stores
 * getValue and turns it back through from.
 */
package com.mibetro.domain.model.discussion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum IsmStatusEnum {

    @Expose @SerializedName("0")
    NotApplicable(0),

    @Expose @SerializedName("1")
    NotRequired(1),

    @Expose @SerializedName("2")
    Waiting(2),

    @Expose @SerializedName("3")
    Started(3),

    @Expose @SerializedName("4")
    Passed(4),

    @Expose @SerializedName("5")
    ManuallyPassed(5);

    /**
     * Each member's code is distinct, and from relies on this to find exactly one match.
     */
    private final int val;

    public int getValue() {
        return val;
    }

    /**
     * @return may return null
     */
    public static IsmStatusEnum from(final int statusValue) {
        for (final IsmStatusEnum status : values())
            if (status.val == statusValue)
                return status;
        return null;
    }
    
    IsmStatusEnum(int val) {
        this.val = val;
    }
}
