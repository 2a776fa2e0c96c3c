/*
 * Message subtype for a place that carries a name, address and location and puts the name in front
 * of its text; getTextWithoutBusinessName strips that prefix back off.
 */
package com.mibetro.domain.model.message;

import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

public class PlacemarkMessage extends Message {
    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Address")
    private MessageAddress address;

    @Expose
    @SerializedName("Location")
    private GeoLocation location;

    public PlacemarkMessage(){}

    public PlacemarkMessage(int id, String text, String subject, ClientIdInfo client, ProviderIdInfo provider, long dtCreated, long dtUpdated, MessageTypeEnum type,
                            int visibility, boolean alertOnAssignment, int doNotDeliver, boolean everyone,
                            String name, MessageAddress address, GeoLocation location) {
        // generateText receives the name as its address argument, so text "Open 9-5" with name
        // "Cafe" becomes "Cafe, Open 9-5" before super stores it.
        super(id, generateText(text,name), subject, client, provider, dtCreated, dtUpdated, type, visibility, alertOnAssignment, doNotDeliver, everyone);

        this.name = name;
        this.address = address;
        this.location = location;

        // if null - generating hardcoded string
        if (text == null || text.trim().isEmpty()) {
            // When the given text is null or blank, this replaces what super stored with the name
            // and formatted address; address must be non-null on this path.
            this.text = name  + ", " +address.getFormattedAddress();
        }
    }

    private static String generateText(String text, String address) {
        // Returns text unchanged when it is null or already starts with the prefix; a null prefix
        // yields "null, " through string concatenation.
        if (text != null && (address == null || !text.startsWith(address))){
            return address  + ", " +text;
        } else {
            return text;
        }
    }

    public String getName() {
        return name;
    }

    public MessageAddress getAddress() {
        return address;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public String getTextWithoutBusinessName(){
        if (text != null && this.name!=null && text.startsWith(name)){
            // Pattern.quote makes the name match literally, and only the first "name, " is
            // removed, so "Cafe, Open 9-5" gives "Open 9-5".
            return text.replaceFirst(Pattern.quote(name+", "),"");
        }
        return text;
    }
}
