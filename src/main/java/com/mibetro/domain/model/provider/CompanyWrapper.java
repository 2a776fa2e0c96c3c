/*
 * Holds a snapshot of any ICompany so it can be sent through an Android Parcel. The copy
 * constructor reads each getter of the source once, and writeToParcel and the Parcel constructor
 * then move the same ten values in one fixed order. CREATOR gives the framework access to the
 * Parcel constructor. Only tradeIds and dtInvited can be changed after construction; the other
 * fields are final.
 */
package com.mibetro.domain.model.provider;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CompanyWrapper implements ICompany {
    /**
     * Android finds this static field by its name when rebuilding instances; createFromParcel
     * hands the Parcel to the protected constructor, which must read in writeToParcel's order.
     */
    public static final Creator<CompanyWrapper> CREATOR = new Creator<CompanyWrapper>() {
        @Override
        public CompanyWrapper createFromParcel(Parcel in) {
            return new CompanyWrapper(in);
        }

        @Override
        public CompanyWrapper[] newArray(int size) {
            return new CompanyWrapper[size];
        }
    };
    private final int id;
    private final String phone;
    private final String email;
    private final ConnectionStatusEnum connectionStatus;
    private final int rating;
    private final int ratingCount;
    private final String name;
    private final String city;
    private List<Integer> tradeIds;
    private long dtInvited;

    /**
     * Copies values from any ICompany implementation; tradeIds keeps whatever list reference the
     * source returns, so changes to that list show through both objects.
     */
    public CompanyWrapper(ICompany c) {
        this.id = c.getId();
        this.phone = c.getPhone();
        this.email = c.getEmail();
        this.connectionStatus = c.getConnectionStatus();
        this.rating = c.getRating();
        this.ratingCount = c.getRatingCount();
        this.name = c.getName();
        this.city = c.getCity();
        this.tradeIds = c.getTradeIds();
        this.dtInvited = c.getDtInvited();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public ConnectionStatusEnum getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public int getRatingCount() {
        return ratingCount;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public List<Integer> getTradeIds() {
        return tradeIds;
    }

    @Override
    public void setTradeIds(List<Integer> tradeIds) {
        this.tradeIds = tradeIds;
    }

    @Override
    public long getDtInvited() {
        return dtInvited;
    }

    public void setDtInvited(long dtInvited) {
        this.dtInvited = dtInvited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        // A null status is written as -1, any other status as its ordinal, so CONNECTED becomes 2
        // because of where it is declared, not because of its value field.
        dest.writeInt(this.connectionStatus == null ? -1 : this.connectionStatus.ordinal());
        dest.writeInt(this.rating);
        dest.writeInt(this.ratingCount);
        dest.writeString(this.name);
        dest.writeString(this.city);
        // writeList and the matching readList below must stay in the same position relative to the
        // other writes and reads.
        dest.writeList(this.tradeIds);
        dest.writeLong(this.dtInvited);
    }

    /**
     * Reads must follow writeToParcel exactly; swapping two reads of the same type, such as phone
     * and email, would silently swap the values.
     */
    protected CompanyWrapper(Parcel in) {
        this.id = in.readInt();
        this.phone = in.readString();
        this.email = in.readString();
        int tmpConnectionStatus = in.readInt();
        // -1 restores null, and any other number indexes values(), so reordering the enum
        // constants changes which status a parcel written earlier restores.
        this.connectionStatus =
                tmpConnectionStatus == -1 ? null : ConnectionStatusEnum.values()[tmpConnectionStatus];
        this.rating = in.readInt();
        this.ratingCount = in.readInt();
        this.name = in.readString();
        this.city = in.readString();
        // A fresh ArrayList is filled by readList, using the Integer class loader to read the
        // elements.
        this.tradeIds = new ArrayList<>();
        in.readList(this.tradeIds, Integer.class.getClassLoader());
        this.dtInvited = in.readLong();
    }
}
