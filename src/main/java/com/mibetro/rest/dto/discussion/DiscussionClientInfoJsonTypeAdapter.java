/*
 * Gson deserializer and serializer for DiscussionClientInfo. Both directions read and write only
 * fields marked @Expose, using a fresh Gson built on each call instead of the passed context.
 * After parsing, a result whose audience list value is zero is rebuilt through the full
 * constructor, with the selected audience's value passed as that list value.
 */
package com.mibetro.rest.dto.discussion;

import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class DiscussionClientInfoJsonTypeAdapter implements JsonDeserializer<DiscussionClientInfo>,
        JsonSerializer<DiscussionClientInfo> {

    @Override
    public DiscussionClientInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A new GsonBuilder has no adapters registered, so this Gson does not call back into this
        // adapter for the same type.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        DiscussionClientInfo result = gson.fromJson(json, DiscussionClientInfo.class);

        // no audience list set: rebuild it from the selected audience
        if (result.getAudienceListInt() == 0) {
            // Every other field is copied unchanged. getSelectedAudience() must be non-null here,
            // or getValue() throws a NullPointerException.
            result = new DiscussionClientInfo(result.getId(),
                    result.getDtLastVisibleMessage(),
                    result.getDtViewed(),
                    result.getTitle(),
                    result.getFormattedTitle(),
                    result.getLocation(),
                    result.getSelectedAudience(),
                    result.getSelectedAudience().getValue(),
                    result.getWoState(),
                    result.getVisitState(),
                    result.hasPendingData(),
                    result.getIsmStatus());
        }
        return result;
    }

    @Override
    public JsonElement serialize(DiscussionClientInfo src, Type typeOfSrc, JsonSerializationContext context) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        // Writing with the declared class DiscussionClientInfo means fields that exist only on a
        // runtime subclass are not written.
        return gson.toJsonTree(src, DiscussionClientInfo.class);

    }

}
