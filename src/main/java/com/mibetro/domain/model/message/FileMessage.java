/*
 * A chat message of type MEDIA_FILE that adds file metadata to Message: name, MIME type, size,
 * document URL, local Uri, thumbnail, document area and type, and a display name. The nested
 * FileType enum classifies a file from the extension in its name via Android's MimeTypeMap, and
 * falls back to the stored MIME type only when the name has no extension. getFileType caches that
 * result until resetFileType clears an OTHER result. The static helpers reduce a path or URL to
 * its last segment and then to its extension; getExtension and getDisplayAs build on them.
 */
package com.mibetro.domain.model.message;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.mibetro.domain.model.file.DomainFileType;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileMessage extends Message {

    public enum FileType {
        AUDIO, IMAGE, VIDEO, OTHER;

        /**
         * Returns null rather than OTHER when the name has no extension, which lets
         * fromNameAndMimeType fall back to the MIME type. The extension is lowercased before the
         * MimeTypeMap lookup: "dir/Photo.JPG" gives "jpg", then "image/jpeg", then IMAGE. An
         * extension that MimeTypeMap does not know yields a null MIME type and therefore OTHER,
         * with no fallback.
         */
        static FileType fromFilename(String filename) {
            final String extension = getFileExtensionFromUrl(filename);
            if (TextUtils.isEmpty(extension)) {
                return null;
            }
            return fromMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
        }

        static FileType fromMimeType(String mimeType) {
            if (TextUtils.isEmpty(mimeType)) {
                return OTHER;
            }
            // FLAC is matched by its full MIME type because "application/x-flac" does not start
            // with "audio". The remaining checks are plain prefix tests.
            if (mimeType.startsWith("audio") || mimeType.equals("application/x-flac")) {
                return AUDIO;
            }
            if (mimeType.startsWith("image")) {
                return IMAGE;
            }
            if (mimeType.startsWith("video")) {
                return VIDEO;
            }
            return OTHER;
        }

        public static FileType fromNameAndMimeType(String filename, String mimeType) {
            final FileType fileType = fromFilename(filename);
            return fileType != null ? fileType : fromMimeType(mimeType);
        }

        /**
         * This method returns master model DomainFileType
         * @return master model DomainFileType
         */
        public DomainFileType getDomainFileType() {
            // Every current constant has a case. The return after the switch satisfies the
            // compiler and is reached only by constants added later without a case.
            switch(this) {
                case AUDIO:
                    return DomainFileType.Audio.INSTANCE;
                case VIDEO:
                    return DomainFileType.Video.INSTANCE;
                case IMAGE:
                    return DomainFileType.Image.INSTANCE;
                case OTHER:
                    return DomainFileType.Other.INSTANCE;
            }
            return DomainFileType.Wrong.INSTANCE;
        }
    }

    @Expose
    @SerializedName("PublicId")
    protected String publicId;
    @Expose
    @SerializedName("MimeType")
    protected String mimeType;
    @Expose
    @SerializedName("FileName")
    protected String fileName;
    @Expose
    @SerializedName("FileSize")
    protected int fileSize;
    @Expose
    @SerializedName("DocumentUrl")
    protected String documentUrl;
    @Expose
    @SerializedName("Thumbnail")
    protected MessageThumbnail thumbnail;
    /**
     * Not exposed to Gson, so it never appears in JSON; it is read only through
     * isConvertImageToJpeg.
     */
    protected boolean convertImageToJpeg;
    @Expose
    @SerializedName("Area")
    protected DocumentAreaEnum area;
    @Expose
    @SerializedName("DocumentType")
    protected DocumentTypeEnum documentType;
    @Expose
    @SerializedName("DisplayAs")
    protected String displayAs;
    @Expose
    @SerializedName("IsReadOnly")
    protected boolean isReadonly;

    /**
     * Lazy cache for getFileType; it is not serialized.
     */
    protected FileType fileType;

    protected Uri uri;

    public FileMessage(int id, String text, String senderName, ClientIdInfo sender, ProviderIdInfo provider,
                       long dtSent, long dtUpdated, int visibility, boolean isPublic, int discussionId,
                       boolean isPending, String syncPackageId, String publicId, String mimeType,
                       String fileName, int fileSize, String documentUrl, Uri uri,
                       boolean convertImageToJpeg, DocumentAreaEnum area, DocumentTypeEnum documentType,
                       String displayAs, boolean isReadonly) {
        super(id, text, senderName, sender, provider, dtSent, dtUpdated, MessageTypeEnum.MEDIA_FILE,
                visibility, isPublic, discussionId, isPending, syncPackageId);
        this.publicId = publicId;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.documentUrl = documentUrl;
        this.uri = uri;
        // The constructor takes no thumbnail; one is attached later through setThumbnail.
        this.thumbnail = null;
        this.convertImageToJpeg = convertImageToJpeg;
        this.area = area;
        this.documentType = documentType;
        this.displayAs = displayAs;
        this.isReadonly = isReadonly;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }


    public String getMimeType() {
        return mimeType;
    }


    public String getFileName() {
        return fileName;
    }


    public int getFileSize() {
        return fileSize;
    }


    public MessageThumbnail getThumbnail() {
        return thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public FileType getFileType() {
        // Computed once and then reused. Changing the name or MIME type through the setters does
        // not refresh it unless resetFileType is called first.
        if (fileType == null) {
            fileType = FileType.fromNameAndMimeType(getFileName(), getMimeType());
        }
        return fileType;
    }

    public void resetFileType() {
        // Only an OTHER result is cleared, so a later getFileType call can reclassify after the
        // metadata arrives. AUDIO, IMAGE and VIDEO stay cached.
        if (fileType == FileType.OTHER) {
            fileType = null;
        }
    }

    public boolean hasThumbnail() {
        // A thumbnail with zero or negative width or height counts as absent.
        return thumbnail != null && thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0;
    }

    public boolean shouldShowThumbnail() {
        return hasThumbnail();
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setThumbnail(MessageThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isConvertImageToJpeg() {
        // TIFF files are never converted, whatever the flag says; the MIME comparison ignores
        // case.
        return convertImageToJpeg && !isTiffFile();
    }

    public boolean isTiffFile() {
        return "image/tiff".equalsIgnoreCase(mimeType);
    }

    public String getExtension() {
        final String extension = getFileExtensionFromUrl(getFileName());
        // Prefers the extension in the file name. Only when that is empty does it ask MimeTypeMap,
        // which returns null for an unknown MIME type.
        return TextUtils.isEmpty(extension) ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : extension;
    }

    public DocumentAreaEnum getArea() {
        return area;
    }

    public DocumentTypeEnum getDocumentType() {
        return documentType;
    }

    public String getDisplayAs() {
        if (displayAs != null) {
            return displayAs;
        }
        // Strips the extension and its dot: "report.pdf" has extension "pdf" (3 characters) and a
        // name of 10, so substring(0, 6) gives "report". A name with no extension is returned
        // whole, and a null name yields an empty extension and is returned as null.
        String fileExt = getFileExtensionFromUrl(getFileName());
        if (fileExt.length() > 0 && fileExt.length() < getFileName().length()) {
            return getFileName().substring(0, getFileName().length() - fileExt.length() - 1);
        }
        return getFileName();
    }

    public boolean isReadonly() {
        return isReadonly;
    }


    /**
     * Only the last dot counts, so "a/b/file.tar.gz" gives "gz". A last segment with no dot gives
     * "". A query string is not removed: "x.jpg?s=1" gives "jpg?s=1".
     */
    public static String getFileExtensionFromUrl(String url) {
        url = getFileNameFromUrl(url);
        if (!TextUtils.isEmpty(url)) {
            final int lastDot = url.lastIndexOf('.');
            if (lastDot >= 0) {
                return url.substring(lastDot + 1);
            }
        }
        return "";
    }

    /**
     * Keeps everything after the last '/', so "a/b/c.txt" gives "c.txt". A string with no slash is
     * returned unchanged, and null or empty gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            final int lastIndexSlash = url.lastIndexOf('/');
            if (lastIndexSlash >= 0) {
                url = url.substring(lastIndexSlash + 1);
            }
            return url;
        }
        return "";
    }

}
