/*
 * Gson-mapped record of a user's ids as a nested ClientIdInfo, together with the user's role and
 * invitation time, plus a constructor for building one in code.
 */
package com.mibetro.domain.model.client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * класс, хранящий идентификаторы пользователя, его роль и время приглашения
 */
public class UserIdInfo {

    /**
     * A missing User or Role key leaves that field null, and a missing DtInvited key leaves
     * dtInvited at 0.
     */
    @Expose
    @SerializedName("User")
    private ClientIdInfo user;

    @Expose
    @SerializedName("Role")
    private ClientRoleEnum role;

    @Expose
    @SerializedName("DtInvited")
    private long dtInvited;

    public UserIdInfo() {
    }

    public UserIdInfo(ClientIdInfo user, ClientRoleEnum role, long dtInvited) {
        this.user = user;
        this.role = role;
        this.dtInvited = dtInvited;
    }

    public ClientIdInfo getUser() {
        return user;
    }

    public ClientRoleEnum getRole() {
        return role;
    }

    public long getDtInvited() {
        return dtInvited;
    }
}
