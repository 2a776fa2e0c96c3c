/*
 * Maps user roles to the integer codes 0, 1, 2 and 4. Gson matches each role by its quoted code,
 * and valueOf(int) turns a raw code back into a role.
 */
package com.mibetro.domain.model.client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Enum для представления роли пользователя
 */
public enum ClientRoleEnum {
    @Expose
    @SerializedName("0")
    NONE(0),
    @Expose
    @SerializedName("1")
    CUSTOMER(1),
    @Expose
    @SerializedName("2")
    CRU_MEMBER(2),//обычный пользователь
    @Expose
    @SerializedName("4")
    CRU_LEAD(4);//админ

    private final int value;

    ClientRoleEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all constants, and an unknown code such as 3 falls back to NONE instead of throwing.
     */
    public static ClientRoleEnum valueOf(int status) {
        for (ClientRoleEnum state : values()) {
            if (state.value == status) {
                return state;
            }
        }
        return NONE;
    }
}
