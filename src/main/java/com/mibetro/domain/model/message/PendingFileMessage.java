/*
 * Outgoing form of a FileMessage. The PendingMessage constructor handles the base message, and
 * this one then copies the file metadata into Gson-exposed fields. The Uri is copied as well but
 * has no annotation, so it stays local and never reaches the JSON.
 */
package com.mibetro.domain.model.message;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingFileMessage extends PendingMessage {

    @Expose @SerializedName("DocumentUrl")
    protected String documentUrl;

    @Expose @SerializedName("MimeType")
    protected String mimeType;

    @Expose @SerializedName("FileName")
    protected String fileName;

    @Expose @SerializedName("FileSize")
    protected int fileSize;

    @Expose @SerializedName("Thumbnail")
    protected MessageThumbnail thumbnail;

    protected Uri uri;

    protected PendingFileMessage(FileMessage message) {
        super(message);
        this.documentUrl = message.getDocumentUrl();
        this.mimeType = message.getMimeType();
        this.fileName = message.getFileName();
        this.fileSize = message.getFileSize();
        this.thumbnail = message.getThumbnail();
        this.uri = message.getUri();
    }
}
