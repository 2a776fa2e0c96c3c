package com.mibetro.rest.dto.misc;

import android.text.format.Time;
import android.util.TimeFormatException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Holds {@link String} value {@link #apiVersion} returned from the server.
 *
 */
public class DTOChatApiVersion {

    /**
     * ID of region.
     *
     */
    private int regionId;

    /**
     * Api version.
     *
     */
    private String apiVersion;

    /**
     * Time-Stamp, from which chat api version will be available for usage.
     * Parsed from an RFC 3339 string; 0 if it could not be parsed.
     * 
     */
    private long dtAvailableFrom;

    /**
     * true - if this api version is available for usage once {@link #dtAvailableFrom} time-stamp comes,
     * false - otherwise.
     * 
     */
    private boolean isActive;

    /**
     * Adapter for the class {@link DTOChatApiVersion}.
     * 
     * @see TypeAdapter
     */
    public static class ChatApiVersionAdapter extends TypeAdapter<DTOChatApiVersion> {

        final String KEY_REGION_ID = "RegionId";
        final String KEY_API_VERSION = "ApiVersion";
        final String KEY_AVAILABLE_FROM = "DtAvailableFrom";
        final String KEY_IS_ACTIVE = "IsActive";

        /**
         * The time-stamp is written as epoch milliseconds, but read expects an RFC 3339 string, so
         * output from write cannot be fed back to read.
         */
        @Override
        public void write(JsonWriter writer, DTOChatApiVersion apiVersion) throws IOException {
            writer.beginObject();

            writer.name(KEY_REGION_ID);
            writer.value(apiVersion.regionId);

            writer.name(KEY_API_VERSION);
            writer.value(apiVersion.apiVersion);

            writer.name(KEY_AVAILABLE_FROM);
            writer.value(apiVersion.dtAvailableFrom);

            writer.name(KEY_IS_ACTIVE);
            writer.value(apiVersion.isActive);

            writer.endObject();
        }

        /**
         * Keys not listed above are skipped, so new server fields do not break parsing; fields
         * that are absent keep their defaults.
         */
        @Override
        public DTOChatApiVersion read(JsonReader reader) throws IOException {
            DTOChatApiVersion chatApiVersion = new DTOChatApiVersion();

            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                if (KEY_REGION_ID.equals(key)) {
                    chatApiVersion.regionId = reader.nextInt();
                } else if (KEY_API_VERSION.equals(key)) {
                    chatApiVersion.apiVersion = reader.nextString();
                } else if (KEY_AVAILABLE_FROM.equals(key)) {
                    // An unparsable date sets the value to 0 rather than failing the whole object.
                    String dateValue = reader.nextString();
                    try {
                        Time time = new Time();
                        time.parse3339(dateValue);
                        // With false, toMillis takes daylight saving from the parsed Time.
                        chatApiVersion.dtAvailableFrom = time.toMillis(false);
                    } catch (TimeFormatException e) {
                        chatApiVersion.dtAvailableFrom = 0;
                    }
                } else if (KEY_IS_ACTIVE.equals(key)) {
                    chatApiVersion.isActive = reader.nextBoolean();
                } else {
                    // skip unknown value
                    reader.skipValue();
                }
            }
            reader.endObject();

            return chatApiVersion;
        }
    }
}
