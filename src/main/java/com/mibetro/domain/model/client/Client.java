/*
 * A client model that Gson builds from the "Name" and "Phone" keys, or that is rebuilt from a
 * parcel through CREATOR. It adds name and phone to the ids held by ClientIdInfo.
 */
package com.mibetro.domain.model.client;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A client (user) with its ids, name and phone, as /api/client/getInfo/ returns it and the Client
 * table keeps it.
 */
public class Client extends ClientIdInfo {

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Phone")
    private String phone;

    /**
     * No-argument constructor for Gson, which then sets the fields from JSON.
     */
    public Client() {
    }

    public Client(int id, int ciId, String name, String phone) {
        super(id, ciId);
        this.name = name;
        this.phone = phone;
    }

    protected Client(Parcel in) {
        // Reads in the order writeToParcel writes: the superclass fields first, then name, then
        // phone. Changing one side alone misreads every later field.
        super(in);
        name = in.readString();
        phone = in.readString();
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(phone);
    }
}
