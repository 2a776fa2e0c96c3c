/*
 * Pending-message variant that adds the message text, serialized by Gson as "Text", to the fields
 * the parent copies.
 */
package com.mibetro.domain.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingTextMessage extends PendingMessage {
    @Expose
    @SerializedName("Text")
    private final String text;

    protected PendingTextMessage(Message m) {
        super(m);
        this.text = m.getText();
    }
}
