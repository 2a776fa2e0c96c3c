/*
 * Filter kinds that Gson maps to and from the string names "0", "1" and "3"; there is no constant
 * for 2.
 */
package com.mibetro.domain.model.filtering;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FilterTypeEnum {
    @Expose
    @SerializedName("0")LIST_FILTER(0), // Список
    @Expose
    @SerializedName("1")DATE_FILTER(1), // Даты
    @Expose
    @SerializedName("3")TREE_FILTER(3); // Многоуровневый список


    private final int value;

    FilterTypeEnum(final int val) {
        this.value = val;
    }
}
