package com.mibetro.domain.model.attachment;

import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * DTO file descriptor
 */
public class AttachmentFile implements Serializable {
    @Expose
    @SerializedName("PublicId")
    private String publicId;

    @Expose
    @SerializedName("FileName")
    private String fileName;

    @Expose
    @SerializedName("MimeType")
    private String mimeType;

    @Expose
    @SerializedName("DisplayAs")
    private String displayAs;

    @Expose
    @SerializedName("DocumentType")
    private DocumentTypeEnum documentType;

    @Expose
    @SerializedName("CreatedBy")
    private String createdBy;

    /**
     * Kept as a primitive, so an absent JSON field reads as 0.
     */
    @Expose
    @SerializedName("CreatedAt")
    private long createTimestamp;

    /**
     * Absent field reads as false.
     */
    @Expose
    @SerializedName("IsPublic")
    private boolean isPublic;

    /**
     * Boxed so that a missing sender stays null rather than 0.
     */
    @Expose
    @SerializedName("SenderProviderId")
    private Long senderProviderId;

    /**
     * Absent field reads as 0; which levels exist is defined by the server.
     */
    @Expose
    @SerializedName("Visibility")
    private int visibility;

    /**
     * @return get a {@link String} file uniqueId
     */
    public String getPublicId() {
        return publicId;
    }

    /**
     * @return get a {@link String} file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return get a {@link String} MIME type of this file
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * @return get a {@link String} display file type
     */
    public String getDisplayAs() {
        return displayAs;
    }

    /**
     * @return get {@link DocumentTypeEnum} document type descriptor
     */
    public DocumentTypeEnum getDocumentType() {
        return documentType;
    }

    /**
     * @return Имя человека разместившего файл
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @return метка времени создания
     */
    public long getCreateTimestamp() {
        return createTimestamp;
    }

    /**
     * @return is file was public posted
     */
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * @return id of the provider that sent this file, may be null
     */
    public Long getSenderProviderId() {
        return senderProviderId;
    }

    /**
     * @return visibility level of this file
     */
    public int getVisibility() {
        return visibility;
    }
}
