/*
 * Base chat message that Gson reads from JSON. The id and all four timestamps are exposed with
 * serialize=false, so they are read but never written back. Each time has two fields: a seconds
 * value, and a millisecond field that holds raw ticks from the server until normalizeTicks
 * converts it. compareTo orders messages by the converted millisecond update time when both
 * messages have one, otherwise by update seconds and then by id.
 */
package com.mibetro.domain.model.message;

import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.domain.utils.TicksUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class Message implements Comparable<Message> {
    @Expose(serialize = false)
    @SerializedName(value = "Id")
    private int id;
    @Expose
    @SerializedName(value = "Text")
    protected String text;
    @Expose
    @SerializedName("SenderName")
    protected String senderName;
    @Expose
    @SerializedName("Sender")
    private ClientIdInfo sender;
    @Expose
    @SerializedName("SenderProviderInfo")
    private ProviderIdInfo provider;
    @Expose(serialize = false)
    @SerializedName("DtSent")
    private long dtSent;
    @Expose(serialize = false)
    @SerializedName("DtUpdated")
    private long dtUpdated;

    @Expose(serialize = false)
    @SerializedName("DtSentMs")
    private long dtSentMs;

    @Expose(serialize = false)
    @SerializedName("DtUpdatedMs")
    private long dtUpdatedMs;

    @Expose
    @SerializedName("Type")
    private MessageTypeEnum type;
    @Expose
    @SerializedName("Visibility")
    private int visibility;
    @Expose
    @SerializedName("IsPublic")
    private boolean isPublic;
    @Expose
    @SerializedName("DiscussionId")
    private int discussionId;

    /**
     * isPending and syncPackageId have no Gson annotations and exist only locally.
     */
    private boolean isPending;
    private String syncPackageId;

    public Message() {
    }

    public Message(int id, String text, String senderName, ClientIdInfo sender, ProviderIdInfo provider, long dtSent,
            long dtUpdated, MessageTypeEnum type, int visibility, boolean isPublic, int discussionId, boolean isPending) {
        // Same as the full constructor with a null syncPackageId.
        this(id, text, senderName, sender, provider, dtSent, dtUpdated, type, visibility, isPublic, discussionId, isPending, null);
    }

    public Message(int id, String text, String senderName, ClientIdInfo sender, ProviderIdInfo provider, long dtSent,
            long dtUpdated, MessageTypeEnum type, int visibility, boolean isPublic, int discussionId, boolean isPending, String syncPackageId) {
        this.id = id;
        this.text = text;
        this.senderName = senderName;
        this.sender = sender;
        this.provider = provider;
        this.dtSent = dtSent;
        this.dtUpdated = dtUpdated;
        this.type = type;
        this.visibility = visibility;
        this.isPublic = isPublic;
        this.discussionId = discussionId;
        this.isPending = isPending;
        this.syncPackageId = syncPackageId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSenderName() {
        return senderName;
    }

    public ClientIdInfo getSender() {
        return sender;
    }

    public ProviderIdInfo getProvider() {
        return provider;
    }

    public long getDtSent() {
        return dtSent;
    }

    public long getDtUpdated() {
        return dtUpdated;
    }

    public void setDtUpdated(long dtUpdated) {
        this.dtUpdated = dtUpdated;
        // Keeps the millisecond field in step with the seconds value: 90 seconds becomes 90000 ms.
        setDtUpdatedMs(TimeUnit.SECONDS.toMillis(dtUpdated));
    }

    public long getDtUpdatedMs() {
        return dtUpdatedMs;
    }

    public void setDtUpdatedMs(final long dtUpdatedMs) {
        this.dtUpdatedMs = dtUpdatedMs;
    }

    public MessageTypeEnum getType() {
        return type;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(final int discussionId) {
        this.discussionId = discussionId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public void setSyncPackageId(String syncPackageId) {
        this.syncPackageId = syncPackageId;
    }

    public String getSyncPackageId() {
        return syncPackageId;
    }

    public void normalizeDtUpdated() {
        // Ensures the update time is never earlier than the sent time; for example, sent 100 and
        // updated 0 becomes updated 100.
        dtUpdated = Math.max(dtSent, dtUpdated);
    }

    public void normalizeTicks() {
        // When both fields are zero, nothing changes and compareTo later falls back to seconds.
        // Otherwise the larger raw value goes through TicksUtil.TickToMillis. Run this once after
        // deserialization: a second call would pass the already converted value through
        // TickToMillis again.
        if (dtUpdatedMs != 0 || dtSentMs != 0) {
            dtUpdatedMs = TicksUtil.TickToMillis(Math.max(dtSentMs, dtUpdatedMs));
        }
    }

    @Override
    public int compareTo(Message o) {
        // The millisecond time decides only when both messages have a non-zero value and the two
        // values differ.
        if (getDtUpdatedMs() != 0 && o.getDtUpdatedMs() != 0 && getDtUpdatedMs() != o.getDtUpdatedMs()) {
            return getDtUpdatedMs() < o.getDtUpdatedMs() ? -1 : 1;
        }

        // Fall back to the seconds timestamp, then to the id
        return getDtUpdated() - o.getDtUpdated() == 0 ? getId() - o.getId() :
                (int)(getDtUpdated() - o.getDtUpdated());
    }
}
