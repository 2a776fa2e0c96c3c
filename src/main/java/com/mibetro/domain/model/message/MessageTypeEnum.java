/*
 * Message type codes. Gson maps each constant to and from its numeric string through
 * SerializedName, and valueOf(int) maps an integer code by scanning all seven constants. An
 * unknown code, such as 9, falls back to TEXT instead of null.
 */
package com.mibetro.domain.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum MessageTypeEnum {
    @Expose @SerializedName("-2")
    MAP_STUB(-2),
    @Expose @SerializedName("-1")
    DATE(-1),
    @Expose @SerializedName("0")
    TEXT(0),
    @Expose @SerializedName("1")
    SYSTEM(1),
    @Expose @SerializedName("2")
    MEDIA_FILE(2),
    @Expose @SerializedName("3")
    PLACEMARK(3),
    @Expose @SerializedName("4")
    SMART_MESSAGE(4);

    public static MessageTypeEnum valueOf(int value) {
        for (MessageTypeEnum type : MessageTypeEnum.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return TEXT;
    }

    private final int value;

    MessageTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
