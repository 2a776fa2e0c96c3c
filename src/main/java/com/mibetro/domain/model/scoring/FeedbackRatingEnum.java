/*
 * Lists the feedback rating categories; Gson maps the JSON strings "2" to "5" onto the constants,
 * and getValue returns the same number as an int.
 */
package com.mibetro.domain.model.scoring;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FeedbackRatingEnum {

    @SerializedName(value = "2")
    @Expose
    NEGATIVE(2),

    @SerializedName(value = "3")
    @Expose
    NEUTRAL(3),

    @SerializedName(value = "4")
    @Expose
    POSITIVE(4),

    @SerializedName(value = "5")
    @Expose
    NOT_COMPLETED(5);

    private final int value;

    FeedbackRatingEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
