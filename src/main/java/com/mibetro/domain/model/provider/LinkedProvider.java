/*
 * Models a provider linked to the current client, adding a role, an unread-message flag and
 * several local flags to the inherited Partner data. Instances come from the full constructor,
 * from a Provider, or from a Parcel. The Parcel constructor only calls Partner's, and a superclass
 * constructor cannot assign fields declared here. After unparcelling, role is therefore null and
 * the booleans declared in this class are false.
 */
package com.mibetro.domain.model.provider;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.partner.Partner;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class LinkedProvider extends Partner {
    /**
     * Android finds this static field by its name when rebuilding a LinkedProvider from a Parcel.
     */
    public static final Creator<LinkedProvider> CREATOR = new Creator<LinkedProvider>() {
        @Override
        public LinkedProvider createFromParcel(Parcel source) {
            return new LinkedProvider(source);
        }

        @Override
        public LinkedProvider[] newArray(int size) {
            return new LinkedProvider[size];
        }
    };

    @Expose
    @SerializedName("Role")
    protected ClientRoleEnum role;
    @Expose
    @SerializedName("HasUnreadMessages")
    protected boolean hasUnreadMessages;
    /**
     * These flags carry no Gson annotations and are set only through the full constructor.
     */
    private boolean hasWoCruChats;
    private boolean filterWasAdjusted;

    private boolean localTZConversionEnabled;
    private boolean isHintDisposed;
    private boolean isCruMemberCanDeleteFiles;

    /**
     * The profile values and isLandlord go to Partner. dtInvited is an inherited field, assigned
     * here after super returns.
     */
    public LinkedProvider(int id, long dtUpdated, String name, String phone, String city, int rating, int ratingCount,
                          List<Integer> tradeIds, ConnectionStatusEnum connectionStatus, ClientRoleEnum role,
                          long dtInvited, boolean hasUnreadMessages, boolean isHintDisposed, boolean hasWoCruChats, boolean filterWasAdjusted,
                          boolean localTZConversionEnabled, boolean isCruMemberCanDeleteFiles, boolean isLandlord) {
        super(id, dtUpdated, name, phone, city, rating, ratingCount, tradeIds, connectionStatus, isLandlord);
        this.isHintDisposed = isHintDisposed;
        this.role = role;
        this.dtInvited = dtInvited;
        this.hasUnreadMessages = hasUnreadMessages;
        this.hasWoCruChats = hasWoCruChats;
        this.filterWasAdjusted = filterWasAdjusted;
        this.localTZConversionEnabled = localTZConversionEnabled;
        this.isCruMemberCanDeleteFiles = isCruMemberCanDeleteFiles;
    }

    /**
     * Copies only the profile fields a Provider exposes, using inherited fields. dtUpdated,
     * isLandlord, connectionStatus, role, dtInvited and every flag keep their default values.
     */
    public LinkedProvider(Provider p) {
        this.id = p.getId();
        this.name = p.getName();
        this.city = p.getCity();
        this.phone = p.getPhone();
        this.rating = p.getRating();
        this.ratingCount = p.getRatingCount();
        this.tradeIds = p.getTradeIds();
    }

    /**
     * Same copy as the single-argument constructor, then sets the status, which that constructor
     * leaves unset.
     */
    public LinkedProvider(Provider p, ConnectionStatusEnum connectionStatus) {
        this(p);
        this.connectionStatus = connectionStatus;
    }

    public LinkedProvider(Parcel src) {
        super(src);
    }

    public boolean isHintDisposed() {
        return isHintDisposed;
    }

    public ClientRoleEnum getRole() {
        return role;
    }

    /**
     * Returns the inherited dtInvited, which the full constructor sets; the Provider-based
     * constructors leave it at 0.
     */
    @Override
    public long getDtInvited() {
        return dtInvited;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public boolean hasWoCruChats() {
        return hasWoCruChats;
    }

    public boolean isFilterWasAdjusted() {
        return filterWasAdjusted;
    }

    public boolean isLocalTZConversionEnabled() {
        return localTZConversionEnabled;
    }

    public boolean isCruMemberCanDeleteFiles() {
        return isCruMemberCanDeleteFiles;
    }
}
