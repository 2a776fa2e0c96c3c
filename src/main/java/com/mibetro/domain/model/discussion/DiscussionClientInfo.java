/*
 * Holds the client-side summary of a discussion. It is filled by Gson from the JSON keys named in
 * the annotations, by the full constructor, or from a Parcel. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, and enum fields cross the Parcel as ints, with
 * -1 standing for a missing visit or ISM status. The nested Audience enum turns a bit mask into a
 * list of audiences and converts between an audience and a visibility number plus a public flag.
 */
package com.mibetro.domain.model.discussion;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscussionClientInfo implements Parcelable {
    @Expose
    @SerializedName("Id")
    protected int id;

    @Expose
    @SerializedName("DtLastVisibleMessage")
    protected long dtLastVisibleMessage;

    @Expose
    @SerializedName("DtViewed")
    protected long dtViewed;

    @Expose
    @SerializedName("Title")
    protected String title;

    @Expose @SerializedName("FormattedTitle")
    protected String formattedTitle;

    @Expose
    @SerializedName("Location")
    protected String location;

    @Expose
    @SerializedName("SelectedAudience")
    protected Audience selectedAudience;

    /**
     * Bit mask of Audience values rather than a single value; getAudienceList decodes it.
     */
    @Expose
    @SerializedName("AudienceList")
    protected int audienceList;

    @Expose
    @SerializedName("WOState")
    protected WoStateEnum woState;

    @Expose
    @SerializedName("VisitState")
    protected VisitStateEnum visitState;

    protected boolean hasPendingData;

    @Expose
    @SerializedName("IsmStatus")
    protected IsmStatusEnum ismStatus;

    public DiscussionClientInfo() {
    }

    public DiscussionClientInfo(int id, long dtLastVisibleMessage, long dtViewed, String title, String formattedTitle, String location, Audience selectedAudience, int audienceList, WoStateEnum woState, VisitStateEnum visitState, boolean hasPendingData, IsmStatusEnum ismStatus) {
        this.id = id;
        this.dtLastVisibleMessage = dtLastVisibleMessage;
        this.dtViewed = dtViewed;
        this.title = title;
        this.formattedTitle = formattedTitle;
        this.location = location;
        this.selectedAudience = selectedAudience;
        this.audienceList = audienceList;
        this.woState = woState;
        this.visitState = visitState;
        this.hasPendingData = hasPendingData;
        this.ismStatus = ismStatus;
    }

    /**
     * Reads in writeToParcel's order: id, the two timestamps, the three strings, woState,
     * visitState, the pending flag as 1 or 0, then the ISM status.
     */
    protected DiscussionClientInfo(Parcel in) {
        id = in.readInt();
        dtLastVisibleMessage = in.readLong();
        dtViewed = in.readLong();
        title = in.readString();
        formattedTitle = in.readString();
        location = in.readString();
        woState = WoStateEnum.from(in.readInt());
        visitState = VisitStateEnum.valueOf(in.readInt());
        // Any value other than 1 reads as false.
        hasPendingData = in.readInt() == 1;
        final int ismStatusValue = in.readInt();
        // -1 is the marker writeToParcel uses for a null status, so null survives the round trip;
        // any other code that matches no member also becomes null through from.
        ismStatus = (ismStatusValue == -1) ? null : IsmStatusEnum.from(ismStatusValue);
    }

    public int getId() {
        return id;
    }

    public long getDtLastVisibleMessage() {
        return dtLastVisibleMessage;
    }

    public long getDtViewed() {
        return dtViewed;
    }

    public Audience getSelectedAudience() {
        return selectedAudience;
    }

    /**
     * Example: a mask of 6 gives [CRU, PRO], because 6 has the 2 and 4 bits set.
     */
    public List<Audience> getAudienceList() {
        return Audience.getAudienceList(audienceList);
    }

    public int getAudienceListInt() {
        return audienceList;
    }

    public String getTitle() {
        return title;
    }

    public String getFormattedTitle() {
        return formattedTitle;
    }

    public String getLocation() {
        return location;
    }

    public WoStateEnum getWoState() {
        // A null state, such as when JSON lacked WOState, is replaced by UNKNOWN and stored, so
        // later calls and writeToParcel never see null.
        if (woState == null)
            woState = WoStateEnum.UNKNOWN;
        return woState;
    }

    public VisitStateEnum getVisitState() {
        return visitState;
    }

    public boolean hasPendingData() {
        return hasPendingData;
    }

    /**
     * Goes through getWoState, so a missing state yields the name of UNKNOWN.
     */
    public String getwoStateName(Context context) {
        return getWoState().getStringName(context);
    }

    public IsmStatusEnum getIsmStatus() {
        return ismStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(dtLastVisibleMessage);
        dest.writeLong(dtViewed);
        dest.writeString(title);
        dest.writeString(formattedTitle);
        dest.writeString(location);
        // getWoState never returns null, so this always writes a member's value.
        dest.writeInt(getWoState().getValue());
        dest.writeInt(getVisitState() == null ? -1 : getVisitState().getValue());
        dest.writeInt(hasPendingData ? 1 : 0);
        // Uses the same -1 marker that the Parcel constructor checks for.
        dest.writeInt(ismStatus != null ? ismStatus.getValue() : -1);
    }

    @SuppressWarnings("unused")
    public static final Creator<DiscussionClientInfo> CREATOR = new Creator<DiscussionClientInfo>() {
        @Override
        public DiscussionClientInfo createFromParcel(Parcel in) {
            return new DiscussionClientInfo(in);
        }

        @Override
        public DiscussionClientInfo[] newArray(int size) {
            return new DiscussionClientInfo[size];
        }
    };

    /**
     * Values are powers of two so that several audiences can share one int mask, as audienceList
     * does. Gson maps each JSON value through its SerializedName text.
     */
    public enum Audience {
        @Expose @SerializedName("1")
        ALL(1),

        @Expose @SerializedName("2")
        CRU(2),

        @Expose @SerializedName("4")
        PRO(4),

        @Expose @SerializedName("8")
        CRU_LEADS(8);

        private final int value;

        Audience(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Falls back to ALL for any value that matches no member, so it never returns null;
         * isValidValue tells a real ALL from the fallback.
         */
        public static Audience valueOf(int value) {
            for (Audience audience : values())
                if (audience.value == value)
                    return audience;
            return ALL;
        }

        public static boolean isValidValue(final int val) {
            for (Audience member : values())
                if (member.value == val)
                    return true;
            return false;
        }

        public static List<Audience> getAudienceList(int listInt) {
            List<Audience> result = new ArrayList<>();
            for (Audience audience : values()) {
                // Tests one bit per member, so the result keeps declaration order and ignores bits
                // above 8. A mask of 0 gives an empty list.
                if ((audience.getValue() & listInt) != 0)
                    result.add(audience);
            }
            return result;
        }

        /**
         * Inverse of getMessageVisibility together with isMessagePublic; PRO and CRU share
         * visibility 6 and differ only in isPublic. Example: (6, true) gives PRO, (6, false) gives
         * CRU, (5, false) gives CRU_LEADS and (32767, true) gives ALL. Any other pair, such as (5,
         * true), returns null.
         */
        public static Audience fromVisibilityAndIsPublic(int messageVisibility, boolean isPublic) {
            if (isPublic) {
                if (messageVisibility == 32767)
                    return ALL;
                else if (messageVisibility == 6)
                    return PRO;
            } else {
                if (messageVisibility == 6)
                    return CRU;
                else if (messageVisibility == 5)
                    return CRU_LEADS;
            }
            return null;
        }

        public int getMessageVisibility() {
            switch (this) {
                case CRU: return 6;
                case PRO: return 6;
                case CRU_LEADS: return 5;
                case ALL: return 32767;
                // Reached by no current member; a new member would get ALL's visibility unless it
                // gets its own case.
                default: return 32767;
            }
        }

        /**
         * Together with getMessageVisibility, this lets every member round-trip through
         * fromVisibilityAndIsPublic.
         */
        public boolean isMessagePublic() {
            return this == PRO || this == ALL;
        }

    }

}
