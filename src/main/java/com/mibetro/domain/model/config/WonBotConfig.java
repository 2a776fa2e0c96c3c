/*
 * Carries a provider id and a discussion id between Android components through a Parcel. Both
 * values are set only by a constructor and read through getters. The no-argument constructor
 * leaves both ids at 0.
 */
package com.mibetro.domain.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class WonBotConfig implements Parcelable {
    private int providerId;
    private int discussionId;

    public WonBotConfig() {
    }

    public WonBotConfig(int providerId, int discussionId) {
        this.providerId = providerId;
        this.discussionId = discussionId;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    /**
     * Must read in the same order writeToParcel writes, provider id then discussion id. Both are
     * ints, so swapping one side would exchange the values without any error.
     */
    protected WonBotConfig(Parcel in) {
        providerId = in.readInt();
        discussionId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(providerId);
        dest.writeInt(discussionId);
    }

    @SuppressWarnings("unused")
    public static final Creator<WonBotConfig> CREATOR = new Creator<WonBotConfig>() {
        @Override
        public WonBotConfig createFromParcel(Parcel in) {
            return new WonBotConfig(in);
        }
        @Override
        public WonBotConfig[] newArray(int size) {
            return new WonBotConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
