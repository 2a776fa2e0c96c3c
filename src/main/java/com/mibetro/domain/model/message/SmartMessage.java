/*
 * Message fixed to type SMART_MESSAGE that adds a body and an integer smart type; getSmartType
 * wraps the raw integer in a SmartType whose predicates classify it.
 */
package com.mibetro.domain.model.message;

import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartMessage extends Message  {
    @Expose
    @SerializedName("Body")
    private String body;

    @Expose
    @SerializedName("SmartType")
    private int smartType;

    public SmartMessage(){}
    public SmartMessage(int id, String text, String subject, ClientIdInfo clientIdInfo, ProviderIdInfo providerIdInfo, long dtCreated, long dtUpdated, int visibility,  boolean alertOnAssignment, int doNotDeliver, boolean everyone, String body, int smartType) {
        super(id, text, subject, clientIdInfo, providerIdInfo, dtCreated, dtUpdated,  MessageTypeEnum.SMART_MESSAGE, visibility, alertOnAssignment, doNotDeliver, everyone);
        this.body = body;
        this.smartType = smartType;
    }

    public String getBody() {
        return body;
    }

    public SmartType getSmartType() {
        // Creates a new wrapper on every call, so compare the values it reports rather than
        // wrapper identity.
        return new SmartType(smartType);
    }

    public int getSmartTypeValue() {
        return smartType;
    }

    public static class SmartType {
        /**
         * INFO_MESSAGE is -32768, the only negative code named here; ACCEPT_REJECT is 1 and VISIT
         * is 16.
         */
        private final int INFO_MESSAGE 	= Short.MIN_VALUE;
        private final int ACCEPT_REJECT 	= 0x01;
        private final int VISIT 			= 0x10;

        private final int value;

        public SmartType(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public boolean isAction(){
            // Any positive value counts as an action, so both 1 and 16 do, while INFO_MESSAGE and
            // 0 do not.
            return value > 0;
        }

        public boolean isAcceptReject(){
            return value == ACCEPT_REJECT;
        }

        public boolean isVisit(){
            return value == VISIT;
        }

        public boolean isInfo(){
            return value == INFO_MESSAGE;
        }
    }
}
