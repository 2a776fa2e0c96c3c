/*
 * Provider that also carries a connection status and an invite time, used where an ICompany is
 * expected. It is built by Gson, from constructor arguments or from a Parcel; writeToParcel and
 * the Parcel constructor must agree on the order id, update time, invite time, name, phone, city,
 * rating, rating count, status code, trade ids, landlord flag.
 */
package com.mibetro.domain.model.partner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.mibetro.domain.model.provider.ConnectionStatusEnum;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.model.provider.Provider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Partner extends Provider implements ICompany{


    public Partner(){}
    public Partner(int id, long dtUpdated, String name, String phone, String city, int rating, int ratingCount, List<Integer> trades, ConnectionStatusEnum connectionStatus, boolean isComplete) {
        super(id, dtUpdated, name, phone, city, rating, ratingCount, trades, isComplete);
        this.connectionStatus = connectionStatus;
    }

    public Partner(int id, long dtUpdated, String name, String phone, String city, int rating, int ratingCount, List<Integer> trades, ConnectionStatusEnum connectionStatus, long dtInvited, boolean isComplete) {
        // Delegates to the other constructor so the status is set in one place, then adds the
        // invite time, which the shorter constructor leaves at 0.
        this(id, dtUpdated, name, phone, city, rating, ratingCount, trades, connectionStatus,isComplete);
        this.dtInvited = dtInvited;
    }

    public Partner(Parcel in){
        this.id = in.readInt();
        this.dtUpdated = in.readLong();
        this.dtInvited = in.readLong();
        this.name = in.readString();
        this.phone = in.readString();
        this.city = in.readString();
        this.rating = in.readInt();
        this.ratingCount =  in.readInt();
        // Status travels as its integer code from getValue and is mapped back with valueOf(int).
        this.connectionStatus = ConnectionStatusEnum.valueOf(in.readInt());
        int[] tradeIds = in.createIntArray();
        // createIntArray returns null when null was written, so a null trade list stays unassigned
        // here rather than becoming an empty list.
        if (tradeIds != null) {
            this.tradeIds = new ArrayList<>(tradeIds.length);
            for (int tradeId: tradeIds) {
                this.tradeIds.add(tradeId);
            }
        }
        // The landlord flag travels as one byte, 1 for true and 0 for false, matching writeByte
        // below.
        this.isLandlord = in.readByte() != 0;
    }

    @Expose
    @SerializedName("ConnectionStatus")
    protected ConnectionStatusEnum connectionStatus;

    @Expose
    @SerializedName("DtInvited")
    protected long dtInvited;

    @Override
    public ConnectionStatusEnum getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public long getDtInvited() {
        return dtInvited;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeLong(dtUpdated);
        parcel.writeLong(dtInvited);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(city);
        parcel.writeInt(rating);
        parcel.writeInt(ratingCount);
        // connectionStatus must be non-null here, because getValue is called on it directly.
        parcel.writeInt(connectionStatus.getValue());
        List<Integer> tradeIds = this.tradeIds;
        if (tradeIds != null) {
            // Copies the boxed list into an int array; a null element in the list would throw
            // during unboxing.
            int[] ids = new int[tradeIds.size()];
            for (int i = 0; i < tradeIds.size(); i++) {
                ids[i] = tradeIds.get(i);
            }
            parcel.writeIntArray(ids);
        } else {
            // keeps the parcel aligned with createIntArray() on the reading side
            parcel.writeIntArray(null);
        }
        parcel.writeByte((byte) (isLandlord ? 1 : 0));
    }
    public void setConnectionState(ConnectionStatusEnum status){
        this.connectionStatus = status;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
