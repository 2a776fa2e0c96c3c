/*
 * Holds one file attached to a visit, built either from stored values or from a FileMessage, and
 * converts it into the VisitFile and VisitAttachmentAction objects that Gson serializes. Most
 * fields are final; only fileSize and remoteUrl can change after construction, through their
 * setters. toDtoVisitAttachmentAction wraps toDtoVisitFile, so remoteUrl must be set before either
 * is called, or the file goes out with a null document URL.
 */
package com.mibetro.domain.model.visit;

import android.net.Uri;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.MessageThumbnail;

public class PendingVisitFile {
    public final Integer id;
    public final int discussionId;
    public final int providerId;
    public final long dtSent;
    public final Integer visitId;
    public final Uri localUrl;
    public final String fileName;
    public final String mimeType;
    public final boolean convertImage;
    /**
     * Mutable so the size can be corrected after construction; the value given here is what
     * toDtoVisitFile sends as FileSize.
     */
    private int fileSize;

    private final MessageThumbnail thumbnail;

    private String remoteUrl;
    private String syncPackageId;

    /**
     * Restores every field, including id, remoteUrl and syncPackageId, which the FileMessage
     * constructor cannot supply.
     */
    public PendingVisitFile(
            Integer id, int discussionId, int providerId, long dtSent, Integer visitId, Uri uri,
            String fileName, String mimeType, int fileSize, boolean convertImage,
            MessageThumbnail thumbnail, String remoteUrl, String syncPackageId) {
        this.id = id;
        this.discussionId = discussionId;
        this.providerId = providerId;
        this.dtSent = dtSent;
        this.visitId = visitId;
        this.localUrl = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.fileSize = fileSize;
        this.convertImage = convertImage;
        this.thumbnail = thumbnail;
        this.remoteUrl = remoteUrl;
        this.syncPackageId = syncPackageId;
    }

    /**
     * id, remoteUrl and syncPackageId start as null; the other values are copied from the message.
     */
    public PendingVisitFile(FileMessage file, int providerId, Integer visitId) {
        this.id = null;
        this.discussionId = file.getDiscussionId();
        this.providerId = providerId;
        this.dtSent = file.getDtSent();
        this.visitId = visitId;
        this.localUrl = file.getUri();
        this.fileName = file.getFileName();
        this.mimeType = file.getMimeType();
        this.fileSize = file.getFileSize();
        this.convertImage = file.isConvertImageToJpeg();
        this.thumbnail = file.getThumbnail();
        this.remoteUrl = null;
        this.syncPackageId = null;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSyncPackageId() {
        return syncPackageId;
    }

    /**
     * remoteUrl becomes the DTO's documentUrl, so it stays null until setRemoteUrl has run.
     */
    public VisitFile toDtoVisitFile() {
        return new VisitFile(remoteUrl, mimeType, fileName, fileSize);
    }

    public MessageThumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * visitId is unboxed into the action's int parameter, so a null visitId throws
     * NullPointerException here.
     */
    public VisitAttachmentAction toDtoVisitAttachmentAction() {

        return new VisitAttachmentAction(
                dtSent, providerId, discussionId, syncPackageId,
                toDtoVisitFile(), visitId);
    }

}
