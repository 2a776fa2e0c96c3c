/*
 * Holds one visit as read from JSON and passes it between Android components as a Parcelable.
 * VisitInfoJsonDeserializer fills the @Expose fields through Gson, then parses the three date
 * strings into epoch Long fields and gathers the ids of selectedServiceItems. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them, so any new field
 * has to be added to both at the same position.
 */
package com.mibetro.domain.model.visit;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.domain.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class VisitInfo implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("visitNumber")
    private int visitNumber;

    /**
     * Raw date strings from JSON; parseDates converts them into the matching Long fields.
     */
    @Expose
    @SerializedName("checkedIn")
    private String checkedInDateString;
    @Expose
    @SerializedName("checkedOut")
    private String checkedOutDateString;
    @Expose
    @SerializedName("visitDate")
    private String visitDateString;

    /**
     * Bit field: bits 0–3 mark a check-in failure and bits 4–6 a check-out failure.
     */
    @Expose
    @SerializedName("failReason")
    private int failReason;
    @Expose
    @SerializedName("verification")
    private float verification;
    @Expose
    @SerializedName("visitStatus")
    private VisitVerificationStatus verificationStatus;
    @Expose
    @SerializedName("hasComment")
    private boolean hasComment;
    @Expose
    @SerializedName("hasAttachments")
    private boolean hasAttachments;
    @Expose
    @SerializedName("detailsUrl")
    private String detailsUrl;

    private Long checkedInDate;
    private Long checkedOutDate;
    private Long visitDate;

    /**
     * Filled from the ids in selectedServiceItems, or passed to the two-argument constructor; null
     * when neither supplies them.
     */
    private int[] selectedIds;

    public VisitInfo() {
    }

    /**
     * The details URL always uses id -1, so visitNumber 7 gives "/visit/details?id=-1&num=7"; all
     * other fields keep their defaults.
     */
    public VisitInfo(int visitNumber, int[] selectedIds) {
        this.visitNumber = visitNumber;
        this.detailsUrl = "/visit/details?id=" + -1 + "&num=" + visitNumber;
        this.selectedIds = selectedIds;
    }


    public int getId() {
        return id;
    }

    public int getVisitNumber() {
        return visitNumber;
    }

    public String getCheckedInDateString() {
        return checkedInDateString;
    }

    public String getCheckedOutDateString() {
        return checkedOutDateString;
    }

    public Long getCheckedInDate() {
        return checkedInDate;
    }

    public void setCheckedInDate(Long checkedInDate) {
        this.checkedInDate = checkedInDate;
    }

    public Long getCheckedOutDate() {
        return checkedOutDate;
    }

    public void setCheckedOutDate(Long checkedOutDate) {
        this.checkedOutDate = checkedOutDate;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * For failReason 0x12, 0x12 & 0x0F is 2, so this returns true.
     */
    public boolean hasCheckInFailReason() {
        return (failReason & 0x0F) > 0;
    }

    /**
     * For failReason 0x12, 0x12 & 0x70 is 0x10, so this is also true; bit 0x80 and above is
     * ignored by both checks.
     */
    public boolean hasCheckOutFailReason() {
        return (failReason & 0x70) > 0;
    }

    public float getVerification() {
        return verification;
    }

    public VisitVerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(VisitVerificationStatus status) {
        this.verificationStatus = status;
    }

    public boolean hasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public boolean hasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    /**
     * True only when exactly one of the two dates is set: both null or both present give false.
     */
    public boolean isRequiredAttention() {
        return (checkedInDate != null) != (checkedOutDate != null);
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public int[] getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * Must run after Gson has filled the string fields; null handling depends on
     * Utils.parse3339Date.
     */
    private void parseDates() {
        checkedInDate = Utils.parse3339Date(checkedInDateString);
        checkedOutDate = Utils.parse3339Date(checkedOutDateString);
        visitDate = Utils.parse3339Date(visitDateString);
    }


    public static class VisitInfoJsonDeserializer implements JsonDeserializer<VisitInfo> {
        @Override
        public VisitInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A separate Gson without this deserializer avoids recursing into it and fills only
            // @Expose fields.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            VisitInfo visitInfo = gson.fromJson(json, VisitInfo.class);
            visitInfo.parseDates();

            // Missing, non-array or empty selectedServiceItems leave selectedIds unchanged; each
            // element must be an object with a numeric "id", otherwise getAsJsonObject or getAsInt
            // throws.
            JsonElement selectedServiceItems = json.getAsJsonObject().get("selectedServiceItems");
            if (selectedServiceItems != null && selectedServiceItems.isJsonArray()) {
                JsonArray selectedServiceItemsArray = selectedServiceItems.getAsJsonArray();
                int size = selectedServiceItemsArray.size();
                if (size > 0) {
                    int[] selectedIds = new int[size];
                    for (int i = 0; i < size; i++) {
                        JsonObject selectedServiceItem = selectedServiceItemsArray.get(i).getAsJsonObject();
                        selectedIds[i] = selectedServiceItem.get("id").getAsInt();
                    }
                    visitInfo.selectedIds = selectedIds;
                }
            }

            return visitInfo;
        }

    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the Parcel layout read back by VisitInfo(Parcel).
        dest.writeInt(this.id);
        dest.writeInt(this.visitNumber);
        dest.writeString(this.checkedInDateString);
        dest.writeString(this.checkedOutDateString);
        dest.writeString(this.visitDateString);
        dest.writeInt(this.failReason);
        dest.writeFloat(this.verification);
        // A null status is written as -1, otherwise as its ordinal, so reordering the enum
        // constants changes how parceled values are read back.
        dest.writeInt(verificationStatus == null ? -1 : this.verificationStatus.ordinal());
        dest.writeByte(this.hasComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAttachments ? (byte) 1 : (byte) 0);
        dest.writeString(this.detailsUrl);
        // writeValue keeps null apart from a real value for these Long fields.
        dest.writeValue(this.checkedInDate);
        dest.writeValue(this.checkedOutDate);
        dest.writeValue(this.visitDate);
        // A null array is written so that createIntArray reads it back as null.
        dest.writeIntArray(this.selectedIds);
    }

    protected VisitInfo(Parcel in) {
        this.id = in.readInt();
        this.visitNumber = in.readInt();
        this.checkedInDateString = in.readString();
        this.checkedOutDateString = in.readString();
        this.visitDateString = in.readString();
        this.failReason = in.readInt();
        this.verification = in.readFloat();
        int tmpVerificationStatus = in.readInt();
        // -1 restores null; any other value is used as an index into values().
        this.verificationStatus = tmpVerificationStatus == -1 ? null : VisitVerificationStatus.values()[tmpVerificationStatus];
        this.hasComment = in.readByte() != 0;
        this.hasAttachments = in.readByte() != 0;
        this.detailsUrl = in.readString();
        this.checkedInDate = (Long) in.readValue(Long.class.getClassLoader());
        this.checkedOutDate = (Long) in.readValue(Long.class.getClassLoader());
        this.visitDate = (Long) in.readValue(Long.class.getClassLoader());
        this.selectedIds = in.createIntArray();
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VisitInfo> CREATOR = new Parcelable.Creator<VisitInfo>() {
        @Override
        public VisitInfo createFromParcel(Parcel source) {
            return new VisitInfo(source);
        }

        @Override
        public VisitInfo[] newArray(int size) {
            return new VisitInfo[size];
        }
    };
}
