/*
 * Describes a pending action that attaches one VisitFile to a visit, with a Gson serializer that
 * rewrites the send time before writing JSON. The serializer builds a copy of the action and
 * serializes that copy, so the original object is never modified.
 */
package com.mibetro.domain.model.visit;

import com.mibetro.domain.model.message.PendingAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class VisitAttachmentAction extends PendingAction {

    @Expose
    @SerializedName("File")
    protected VisitFile file;

    @Expose
    @SerializedName("VisitId")
    protected int visitId;

    public VisitAttachmentAction(long dtSend, int providerId, int discussionId,
                                 String syncPackageId, VisitFile file, int visitId) {
        // The action type is fixed to VISIT_ATTACHMENT; the file and visit id are kept in this
        // class rather than passed to the parent.
        super(ActionType.VISIT_ATTACHMENT, dtSend, null, null,
                providerId, discussionId, syncPackageId, null);
        this.file = file;
        this.visitId = visitId;
    }


    public static class VisitAttachmentJsonSerializer implements JsonSerializer<VisitAttachmentAction> {
        @Override
        public JsonElement serialize(VisitAttachmentAction src, Type type, JsonSerializationContext context) {
            // dtSend is integer-divided by 1000, so 90500 becomes 90; the remaining fields are
            // passed through unchanged.
            VisitAttachmentAction seconds = new VisitAttachmentAction(
                    src.dtSend / 1000, src.getProviderId(), src.getDiscussionId(),
                    src.getSyncPackageId(), src.file, src.visitId);

            // A fresh Gson with no adapters registered serializes by reflection, which cannot call
            // back into this serializer, and writes only fields marked @Expose, here or in
            // PendingAction.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            return gson.toJsonTree(seconds, VisitAttachmentAction.class);
        }
    }
}
