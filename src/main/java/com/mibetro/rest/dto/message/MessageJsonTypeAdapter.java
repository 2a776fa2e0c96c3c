/*
 * Gson adapter that uses the numeric "Type" property of a message JSON object to pick a Message
 * subclass. Deserializing chooses FileMessage, PlacemarkMessage, SmartMessage or plain Message,
 * parses with a fresh Gson limited to @Expose fields, and calls normalizeTicks on the result.
 * Serializing sends the three subtypes through the caller's context and writes any other type with
 * a fresh Gson limited to @Expose fields.
 */
package com.mibetro.rest.dto.message;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.model.message.SmartMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class MessageJsonTypeAdapter implements JsonDeserializer<Message>, JsonSerializer<Message> {

    @Override
    public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The JSON must be an object with a primitive "Type". A missing key makes getAsInt throw a
        // NullPointerException, and a non-primitive value causes a ClassCastException.
        final int messageTypeId = ((JsonPrimitive) json.getAsJsonObject().get("Type")).getAsInt();
        final MessageTypeEnum messageType = MessageTypeEnum.valueOf(messageTypeId);

        Class c = null;
        switch (messageType) {
            case MEDIA_FILE:
                c = FileMessage.class;
                break;
            case PLACEMARK:
                c = PlacemarkMessage.class;
                break;
            case SMART_MESSAGE:
                c = SmartMessage.class;
                break;
            default:
                c = Message.class;
                break;
        }

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // The fresh Gson has none of this adapter registered, so parsing as a subclass does not
        // loop back into deserialize.
        Message message = (Message) gson.fromJson(json, c);

        // Every deserialized message passes through normalizeTicks before it is returned, whatever
        // its subclass.
        message.normalizeTicks();

        return message;
    }

    @Override
    public JsonElement serialize(Message src, Type typeOfSrc, JsonSerializationContext context) {

        JsonElement result = null;

        // Any other type is written through the plain Message path with only its @Expose fields.
        switch (src.getType()) {
            case MEDIA_FILE:
                // context.serialize with the subclass type uses the caller's Gson configuration,
                // not the @Expose-only one used for the default case.
                result = context.serialize(src, FileMessage.class);
                break;
            case PLACEMARK:
                result = context.serialize(src, PlacemarkMessage.class);
                break;
            case SMART_MESSAGE:
                result = context.serialize(src, SmartMessage.class);
                break;
            default:
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                result = gson.toJsonTree(src, Message.class);
                break;
        }

        return result;
    }

}
