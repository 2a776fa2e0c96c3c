/*
 * Pairs a contact id with the id of the client it belongs to. Gson fills it from the Id and CiId
 * JSON keys, and it is passed between Android components as a Parcelable.
 */
package com.mibetro.domain.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * класс предназначенный для хранения данных об идентифнакторах пользователя
 */
public class ClientIdInfo implements Parcelable {

    @Expose
    @SerializedName("Id")
    protected int id;

    @Expose
    @SerializedName("CiId")
    protected int ciId;

    /**
     * No-argument constructor, used when the object is created by reflection, as Gson does.
     */
    public ClientIdInfo() {
    }

    public ClientIdInfo(int id, int ciId) {
        this.id = id;
        this.ciId = ciId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then ciId. Changing one
     * order without the other swaps the two values.
     */
    protected ClientIdInfo(Parcel in) {
        id = in.readInt();
        ciId = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ClientIdInfo> CREATOR = new Creator<ClientIdInfo>() {
        @Override
        public ClientIdInfo createFromParcel(Parcel in) {
            return new ClientIdInfo(in);
        }

        @Override
        public ClientIdInfo[] newArray(int size) {
            return new ClientIdInfo[size];
        }
    };

    /**
     * уникальный идентификатор контакта
     */
    public int getId() {
        return id;
    }

    /**
     * уникальный идентификатор клиента, к которому принадлежит этот контакт
     */
    public int getCiId() {
        return ciId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ciId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
