/*
 * Builds a single Gson when the class loads; getGson() returns that same instance to every caller.
 */
package com.mibetro.rest;

import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.visit.VisitAttachmentAction;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.rest.api.AddContactsApiController;
import com.mibetro.rest.dto.partner.RequestInvitePartner;
import com.mibetro.rest.dto.discussion.DiscussionClientInfoJsonTypeAdapter;
import com.mibetro.rest.dto.file.ResponseGetAttachments;
import com.mibetro.rest.dto.message.MessageJsonTypeAdapter;
import com.mibetro.rest.dto.misc.DTOChatApiVersion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app, for request bodies, responses, server errors and push payloads: only
 * fields marked with {@code @Expose} are read and written, and the type adapters of the DTOs are
 * registered here.
 */
public final class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(Message.class, new MessageJsonTypeAdapter())
            .registerTypeAdapter(DiscussionClientInfo.class, new DiscussionClientInfoJsonTypeAdapter())
            .registerTypeAdapter(ResponseGetAttachments.class, new ResponseGetAttachments.GetAttachmentsJsonDeserializer())
            .registerTypeAdapter(DTOChatApiVersion.class, new DTOChatApiVersion.ChatApiVersionAdapter())
            .registerTypeAdapter(RequestInvitePartner.class, new AddContactsApiController.RequestInvitePartnerAdapter())
            .registerTypeAdapter(PendingAction.class, new PendingAction.PendingActionJsonSerializer())
            .registerTypeAdapter(VisitAttachmentAction.class, new VisitAttachmentAction.VisitAttachmentJsonSerializer())
            .registerTypeAdapter(VisitInfo.class, new VisitInfo.VisitInfoJsonDeserializer())
            .create();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return gson;
    }
}
