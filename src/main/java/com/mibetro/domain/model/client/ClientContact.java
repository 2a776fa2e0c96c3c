/*
 * A read-only contact entry: the superclass holds the user ids, role and invitation time, and this
 * class adds name and phone, both fixed once constructed.
 */
package com.mibetro.domain.model.client;

/**
 * A contact of a provider (its ids, role and invitation time) together with the client's name and
 * phone, read from the ClientContact and Client tables.
 */
public class ClientContact extends UserIdInfo {

    private final String name;
    private final String phone;

    public ClientContact(ClientIdInfo user, ClientRoleEnum role, long dtInvited, String name, String phone) {
        super(user, role, dtInvited);
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
