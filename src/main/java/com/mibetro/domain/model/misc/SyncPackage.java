/*
 * Holds a string id together with the provider and discussion ids it belongs to; all three are
 * final, set once in the constructor.
 */
package com.mibetro.domain.model.misc;

public class SyncPackage {

    private final String id;
    private final int providerId;
    private final int discussionId;

    public SyncPackage(String id, int providerId, int discussionId){
        this.id = id;
        this.providerId = providerId;
        this.discussionId = discussionId;
    }

    public String getId() {
        return id;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getDiscussionId() {
        return discussionId;
    }
}
