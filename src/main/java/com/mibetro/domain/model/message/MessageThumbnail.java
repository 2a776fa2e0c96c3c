/*
 * Thumbnail data filled by Gson and compared by value: equal width, height and url make two
 * instances equal and give them the same hash.
 */
package com.mibetro.domain.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The preview image of a file message: its size in pixels and where to load it.
 */
public class MessageThumbnail {

    @Expose
    @SerializedName("Width")
    private int width;

    @Expose
    @SerializedName("Height")
    private int height;

    @Expose
    @SerializedName("Url")
    private String url;

    public MessageThumbnail() {
    }

    public MessageThumbnail(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // MessageThumbnail.
        if (o == null || getClass() != o.getClass()) return false;

        MessageThumbnail that = (MessageThumbnail) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Example: width 100, height 50 and a null url give 100*31+50 = 3150, then 3150*31+0 =
        // 97650.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
