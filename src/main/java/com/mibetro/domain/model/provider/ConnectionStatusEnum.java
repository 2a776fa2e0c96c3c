/*
 * Maps connection status codes 0 to 3 to constants, once for Gson through the string names "0" to
 * "3" and once for integer lookups through valueOf(int).
 */
package com.mibetro.domain.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum ConnectionStatusEnum {
    @Expose
    @SerializedName("0")
    NONE(0),
    @Expose
    @SerializedName("1")
    INVITED(1),
    @Expose
    @SerializedName("2")
    CONNECTED(2),
    @Expose
    @SerializedName("3")
    NO_INFO(3);

    private final int value;

    ConnectionStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Searches linearly for a matching code, so an unknown code such as 7 returns NONE rather than
     * null or an exception.
     */
    public static ConnectionStatusEnum valueOf(int value) {
        for (ConnectionStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NONE;
    }

    public int getValue() {
        return value;
    }
}
