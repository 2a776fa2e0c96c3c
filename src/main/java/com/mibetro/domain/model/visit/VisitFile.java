/*
 * Carries a file's document URL, MIME type, name and size under the JSON keys that Gson writes for
 * a visit attachment.
 */
package com.mibetro.domain.model.visit;

import com.mibetro.domain.model.message.FileMessage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitFile {
    @Expose
    @SerializedName("DocumentUrl")
    protected String documentUrl;
    @Expose
    @SerializedName("MimeType")
    protected String mimeType;
    @Expose
    @SerializedName("FileName")
    protected String fileName;
    @Expose
    @SerializedName("FileSize")
    protected int fileSize;

    /**
     * Takes the already uploaded document URL from the message rather than its local Uri.
     */
    public VisitFile(FileMessage fileMessage) {
        this.documentUrl = fileMessage.getDocumentUrl();
        this.mimeType = fileMessage.getMimeType();
        this.fileName = fileMessage.getFileName();
        this.fileSize = fileMessage.getFileSize();
    }

    /**
     * Used by PendingVisitFile, which passes its remoteUrl as documentUrl.
     */
    public VisitFile(String documentUrl, String mimeType, String fileName, int fileSize) {
        this.documentUrl = documentUrl;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }
}
