/*
 * Extends the client-side discussion summary with the full DiscussionInfo and the id of a linked
 * provider. Its Parcel form holds the parent's fields first, then the DiscussionInfo, then the
 * provider id, and the Parcel constructor reads them in that order after super(in). Its own
 * CREATOR makes unparcelling produce this subclass rather than the parent.
 */
package com.mibetro.domain.model.discussion;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;

public class LinkedDiscussion extends DiscussionClientInfo {
    private final int linkedProviderId;
    private final DiscussionInfo info;

    public LinkedDiscussion(int id, int linkedProviderId, long dtLastVisibleMessage, long dtViewed, String title, String formattedTitle, String location, Audience selectedAudience, int audienceList, WoStateEnum woState, VisitStateEnum visitState, boolean hasPendingData, DiscussionInfo info, IsmStatusEnum ismStatus) {
        super(id, dtLastVisibleMessage, dtViewed, title, formattedTitle, location, selectedAudience, audienceList, woState, visitState, hasPendingData, ismStatus);
        this.info = info;
        this.linkedProviderId = linkedProviderId;
    }

    protected LinkedDiscussion(Parcel in) {
        super(in);
        // Runs after super(in) has consumed the parent's fields, matching the write order below.
        info = in.readParcelable(DiscussionInfo.class.getClassLoader());
        linkedProviderId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the Parcel constructor calls super(in) before it reads
        // info.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(info, flags);
        dest.writeInt(linkedProviderId);
    }


    @SuppressWarnings("unused")
    public static final Creator<LinkedDiscussion> CREATOR = new Creator<LinkedDiscussion>() {
        @Override
        public LinkedDiscussion createFromParcel(Parcel in) {
            return new LinkedDiscussion(in);
        }

        @Override
        public LinkedDiscussion[] newArray(int size) {
            return new LinkedDiscussion[size];
        }
    };

    public DiscussionInfo getInfo() {
        return info;
    }

    public int getLinkedProviderId() {
        return linkedProviderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
