/*
 * Represents a partner who has been invited but not yet connected, exposing invite details through
 * ICompany. Its status is always INVITED, and provider-style members it holds no data for return
 * null or zero or do nothing. Parceling writes and reads the five invite fields in one fixed
 * order.
 */
package com.mibetro.domain.model.partner;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.mibetro.domain.model.provider.ConnectionStatusEnum;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.model.provider.Provider;

import java.util.List;

@Keep
public class InvitedPartner extends PartnerInviteInfo implements ICompany{

    public InvitedPartner(String inviteId, long dtInvited, String name, String phone, String email) {
        super(inviteId,dtInvited, name, phone, email);
    }

    /**
     * Reads in the order writeToParcel writes: invite id, invite time, name, phone, email;
     * changing one side without the other shifts every later field.
     */
    public InvitedPartner(Parcel in){
        inviteId = in.readString();
        dtInvited = in.readLong();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    @Override
    public ConnectionStatusEnum getConnectionStatus() {
        return ConnectionStatusEnum.INVITED;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(inviteId);
        parcel.writeLong(dtInvited);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InvitedPartner> CREATOR = new Parcelable.Creator<InvitedPartner>() {
        @Override
        public InvitedPartner createFromParcel(Parcel source) {
            return new InvitedPartner(source);
        }

        @Override
        public InvitedPartner[] newArray(int size) {
            return new InvitedPartner[size];
        }
    };

    @Override
    public List<Integer> getTradeIds() {
        return null;
    }

    @Override
    public void setTradeIds(List<Integer> tradeIds) {

    }

    public Provider getProvider() {
        return null;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public int getRating() {
        return 0;
    }

    @Override
    public int getRatingCount() {
        return 0;
    }

    @Override
    public String getCity() {
        return null;
    }
}
