/*
 * Holds the outcome of sending a message and converts it to and from JSON with the shared Gson
 * instance. A success carries the sent message, the lost messages, the discussion info and an
 * integer key-value pair; an error carries only the HttpError, with every other field null.
 * toJsonString and fromJson let the result travel as a string and be rebuilt.
 */
package com.mibetro.common.messages;

import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.message.Message;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public class SentMessageWithoutCallback {
    @Expose
    @SerializedName("Error")
    public HttpError error;
    @Expose
    @SerializedName("Message")
    public Message message;
    @Expose
    @SerializedName("LostMessages")
    public List<Message> lostMessages;
    @Expose
    @SerializedName("Discussion")
    public DiscussionInfo discussion;

    /**
     * The pair is kept as two separate Integer fields so each is written as a plain JSON value;
     * getData joins them back into an entry.
     */
    @Expose
    @SerializedName("ExtraDataKey")
    public Integer dataKey;
    @Expose
    @SerializedName("ExtraDataValue")
    public Integer dataValue;

    public static SentMessageWithoutCallback fromOkResponse(Message message, List<Message> lostMessages, DiscussionInfo discussionInfo, Map.Entry<Integer, Integer> data) {
        // data must not be null, since its key and value are read here and copied into the two
        // fields.
        return new SentMessageWithoutCallback(null, message, lostMessages, discussionInfo, data.getKey(), data.getValue());
    }

    public static SentMessageWithoutCallback fromErrorResponse(HttpError error) {
        // Every field except error is null, which gives callers a way to tell an error result from
        // a success.
        return new SentMessageWithoutCallback(error, null, null, null, null, null);
    }

    public static SentMessageWithoutCallback fromJson(String data) {
        SentMessageWithoutCallback in = GsonUtil.getGson().fromJson(data, SentMessageWithoutCallback.class);
        // Gson fills a first instance, and its fields are then passed through the constructor into
        // a new one.
        return new SentMessageWithoutCallback(in.error, in.message, in.lostMessages, in.discussion, in.dataKey, in.dataValue);
    }

    public SentMessageWithoutCallback(HttpError error, Message message, List<Message> lostMessages, DiscussionInfo discussion, Integer dataKey, Integer dataValue) {
        this.error = error;
        this.message = message;
        this.lostMessages = lostMessages;
        this.discussion = discussion;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
    }

    public HttpError getError() {
        return error;
    }

    public Message getMessage() {
        return message;
    }

    public List<Message> getLostMessages() {
        return lostMessages;
    }

    public DiscussionInfo getDiscussion() {
        return discussion;
    }

    public Map.Entry<Integer, Integer> getData() {
        // Builds a new entry on each call; for an error result both the key and the value are
        // null.
        return new AbstractMap.SimpleEntry<>(dataKey, dataValue);
    }

    public String toJsonString() {
        // Fields are written under their @SerializedName keys, the same keys fromJson reads back.
        return GsonUtil.getGson().toJson(this);
    }
}
