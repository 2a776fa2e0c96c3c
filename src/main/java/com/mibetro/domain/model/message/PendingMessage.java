/*
 * Builds a Gson-serializable snapshot of a Message for sending. initFrom picks the subclass by
 * message type, and the protected constructor copies the type, visibility, public flag and time
 * into final fields marked @Expose.
 */
package com.mibetro.domain.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class PendingMessage {
    /**
     * A MEDIA_FILE message must be a FileMessage or the cast throws ClassCastException; every
     * other type becomes a text-only pending message.
     */
    public static PendingMessage initFrom(Message m) {
        if (m.getType() == MessageTypeEnum.MEDIA_FILE){
            return new PendingFileMessage((FileMessage) m);
        }
        return new PendingTextMessage(m);
    };

    @Expose
    @SerializedName("Type")
    private final MessageTypeEnum type;

    @Expose
    @SerializedName("Visibility")
    private final int visibility;

    @Expose
    @SerializedName("IsPublic")
    private final boolean isPublic;

    @Expose
    @SerializedName("DtSent")
    private final long dtSend;

    protected PendingMessage(Message m){
        type = m.getType();
        visibility = m.getVisibility();
        isPublic = m.isPublic();
        // The value serialized as "DtSent" is taken from the message's update time, not its
        // creation time.
        dtSend = m.getDtUpdated();
    }
}
