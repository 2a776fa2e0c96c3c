/*
 * Holds the details of a discussion and its work order. It is filled by Gson from the annotated
 * JSON keys, by the full constructor, or from a Parcel, and writeToParcel and the Parcel
 * constructor must keep the same field order. Enum fields cross the Parcel as int codes, or, for
 * the work order category, as the constant's name, and are restored through the nested enums'
 * lookups. is7xCustomer checks the requestor version against 8 through Utils.compareVersions, and
 * each nested enum maps a numeric code to a constant, returning null for a code that matches none.
 */
package com.mibetro.domain.model.discussion;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mibetro.domain.R;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscussionInfo implements Parcelable {
    @Expose @SerializedName("Id")
    protected int id;

    @Expose @SerializedName("CiId")
    protected int ciId;

    /**
     * The JSON key ProviderId lands here under a different name.
     */
    @Expose @SerializedName("ProviderId")
    protected int ownerProviderId;

    @Expose @SerializedName("Author")
    protected ClientIdInfo author;

    @Expose @SerializedName("WoNumber")
    protected String woNumber;

    @Expose @SerializedName("Type")
    protected Type type;

    @Expose @SerializedName("WoType")
    protected WoType woType;

    @Expose @SerializedName("WoHierarchycalType")
    protected String woHierarchialType;

    @Expose @SerializedName("IsExtremeWeatherCondition")
    protected boolean isExtremeWeather;

    @Expose @SerializedName("PriorityName")
    protected String priority;

    @Expose @SerializedName("PriorityColor")
    protected String priorityColor;

    @Expose @SerializedName("OccupierName")
    protected String occupierName;

    @Expose @SerializedName("SpaceName")
    protected String spaceName;

    /**
     * Has no JSON key; set only by the constructor or the Parcel.
     */
    protected long dtLastUpdate;

    @Expose @SerializedName("TimeZoneAbbreviation")
    protected String tzAbbreviation;

    @Expose @SerializedName("TimeZoneOffset")
    protected int tzOffset;

    @Expose @SerializedName("InternalNote")
    protected String internalNote;

    @Expose @SerializedName("RequestorVersion")
    protected String requestorVersion;

    @Expose @SerializedName("IsmStatus")
    protected IsmStatusEnum ismStatus;

    @Expose @SerializedName("WorkOrderTypeName")
    protected String workOrderTypeName;

    @Expose @SerializedName("WorkOrderCategory")
    protected WorkOrderCategory workOrderCategory;

    /**
     * Filled by Gson or the Parcel; the full constructor does not set it, so it stays null there.
     */
    @Expose @SerializedName("ServiceItems")
    protected List<ServiceItem> serviceItems;

    public DiscussionInfo() {
    }

    public DiscussionInfo(int id, int ciId, int ownerProviderId, ClientIdInfo author, String woNumber,
                          Type type, WoType woType, String woHierarchialType, boolean isExtremeWeather,
                          String priority, String priorityColor, String occupierName, String spaceName,
                          long dtLastUpdate, String tzAbbreviation, int tzOffset, String internalNote, String requestorVersion, IsmStatusEnum ismStatus, String workOrderTypeName, WorkOrderCategory workOrderCategory) {
        this.id = id;
        this.ciId = ciId;
        this.ownerProviderId = ownerProviderId;
        this.author = author;
        this.woNumber = woNumber;
        this.type = type;
        this.woType = woType;
        this.woHierarchialType = woHierarchialType;
        this.isExtremeWeather = isExtremeWeather;
        this.priority = priority;
        this.priorityColor = priorityColor;
        this.occupierName = occupierName;
        this.spaceName = spaceName;
        this.dtLastUpdate = dtLastUpdate;
        this.tzAbbreviation = tzAbbreviation;
        this.tzOffset = tzOffset;
        this.internalNote = internalNote;
        this.requestorVersion = requestorVersion;
        this.ismStatus = ismStatus;
        this.workOrderTypeName = workOrderTypeName;
        this.workOrderCategory = workOrderCategory;
    }

    /**
     * Reads in the exact order writeToParcel writes, including dtLastUpdate before occupierName
     * and spaceName.
     */
    protected DiscussionInfo(Parcel in) {
        id = in.readInt();
        ciId = in.readInt();
        ownerProviderId = in.readInt();
        // Passes ClientIdInfo's class loader so the Parcel can locate that class's CREATOR.
        author = in.readParcelable(ClientIdInfo.class.getClassLoader());
        type = Type.valueOf(in.readInt());
        // The -1 written for a null woType matches no member, so valueOf restores null.
        woType = WoType.valueOf(in.readInt());
        woHierarchialType = in.readString();
        isExtremeWeather = in.readInt() == 1;
        priority = in.readString();
        priorityColor = in.readString();
        dtLastUpdate = in.readLong();
        occupierName = in.readString();
        spaceName = in.readString();
        tzAbbreviation = in.readString();
        tzOffset = in.readInt();
        // A fresh list is created first, so serviceItems is never null after unparcelling.
        serviceItems = new ArrayList<>();
        in.readList(serviceItems, ServiceItem.class.getClassLoader());
        internalNote = in.readString();
        // writeToParcel writes 0 for a null status, and from(0) gives NotApplicable, so a null
        // status comes back as NotApplicable rather than null.
        ismStatus = IsmStatusEnum.from(in.readInt());
        workOrderTypeName = in.readString();
        final String categoryName = in.readString();
        // The category travels by constant name, so this is the enum's built-in String valueOf,
        // not the int lookup below. The null check mirrors the writer, which writes null for a
        // missing category.
        workOrderCategory = categoryName == null ? null : WorkOrderCategory.valueOf(categoryName);
    }

    public int getId() {
        return id;
    }

    public int getCiId() {
        return ciId;
    }

    public int getOwnerProviderId() {
        return ownerProviderId;
    }

    public ClientIdInfo getAuthor() {
        return author;
    }

    public String getWoNumber() {
        return woNumber;
    }

    public Type getType() {
        return type;
    }

    public WoType getWoType() {
        return woType;
    }

    public String getWoHierarchialType() {
        return woHierarchialType;
    }

    public boolean isExtremeWeather() {
        return isExtremeWeather;
    }

    public String getPriority() {
        return priority;
    }

    public String getPriorityColor() {
        return priorityColor;
    }

    public String getOccupierName() {
        return occupierName;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public long getDtLastUpdate() {
        return dtLastUpdate;
    }

    public String getTZAbbreviation() {
        return tzAbbreviation;
    }

    public int getTZOffset() {
        return tzOffset;
    }

    public List<ServiceItem> getServiceItems() {
        return serviceItems;
    }

    public String getInternalNote() {
        return internalNote;
    }

    public String getRequestorVersion() {
        return requestorVersion;
    }

    public String getWorkOrderTypeName() {
        return workOrderTypeName;
    }

    public WorkOrderCategory getWorkOrderCategory() {
        return workOrderCategory;
    }

    /**
     * Compared part by part, numerically where both parts are numbers: "7.5" counts as older than
     * "8", and "10" does not. An empty or null version returns false.
     */
    public boolean is7xCustomer() {
        if (TextUtils.isEmpty(requestorVersion))
            return false;
        // Argument order matters: with 8 first, a positive result means the requestor version
        // ranks below 8.
        return Utils.compareVersions("8", requestorVersion) > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ciId);
        dest.writeInt(ownerProviderId);
        dest.writeParcelable(author, flags);
        dest.writeInt(type.getValue());
        // A null woType is written as -1, which no WoType member uses.
        if (woType != null)
            dest.writeInt(woType.getValue());
        else
            dest.writeInt(-1);
        dest.writeString(woHierarchialType);
        dest.writeInt(isExtremeWeather ? 1 : 0);
        dest.writeString(priority);
        dest.writeString(priorityColor);
        dest.writeLong(dtLastUpdate);
        dest.writeString(occupierName);
        dest.writeString(spaceName);
        dest.writeString(tzAbbreviation);
        dest.writeInt(tzOffset);
        // Written as a generic list, so each element must be a type Parcel.writeList can write;
        // the reader supplies ServiceItem's class loader to restore them.
        dest.writeList(serviceItems);
        dest.writeString(internalNote);
        dest.writeInt(ismStatus != null ? ismStatus.getValue() : 0);
        dest.writeString(workOrderTypeName);
        // Written by constant name rather than by code, so the reader must use the String lookup.
        dest.writeString(workOrderCategory != null ? workOrderCategory.name() : null);
    }

    @SuppressWarnings("unused")
    public static final Creator<DiscussionInfo> CREATOR = new Creator<DiscussionInfo>() {
        @Override
        public DiscussionInfo createFromParcel(Parcel in) {
            return new DiscussionInfo(in);
        }

        @Override
        public DiscussionInfo[] newArray(int size) {
            return new DiscussionInfo[size];
        }
    };

    /**
     * Each code appears in JSON as its SerializedName text; valueOf(int) returns null for a code
     * with no member.
     */
    public enum Type {
        @Expose @SerializedName("0")
        CUSTOMER_DISCUSSION(0),

        @Expose @SerializedName("1")
        PRO_DISCUSSION(1),

        @Expose @SerializedName("2")
        WO_DISCUSSION(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Type valueOf(int value) {
            for (Type item : values())
                if (item.value == value)
                    return item;
            return null;
        }
    }

    public enum WoType {
        @Expose @SerializedName("0") PMRM(0),
        @Expose @SerializedName("1") REACTIVE(1),
        @Expose @SerializedName("2") VISIT(2);

        private final int value;

        WoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for unknown codes, including the -1 that writeToParcel writes for a missing
         * type.
         */
        public static WoType valueOf(int value) {
            for (WoType item : values())
                if (item.value == value)
                    return item;
            return null;
        }
    }

    /**
     * Pairs each JSON code with a string resource for its label; getLabelResId returns only the
     * resource id, which a caller resolves through a Context.
     */
    public enum WorkOrderCategory {
        @Expose @SerializedName("1")
        BASIC(1, R.string.work_order_category_basic),
        @Expose @SerializedName("2")
        PMRM(2, R.string.work_order_category_pmrm),
        @Expose @SerializedName("3")
        TURN(3, R.string.work_order_category_turn),
        @Expose @SerializedName("4")
        REQUEST(4, R.string.work_order_category_request);

        private final int value;
        private final int labelResId;

        WorkOrderCategory(int value, int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }

        public int getValue() {
            return value;
        }

        public int getLabelResId() {
            return labelResId;
        }


        /**
         * Overloads the enum's built-in valueOf(String) with a lookup by numeric code; it returns
         * null when no member matches.
         */
        public static WorkOrderCategory valueOf(int value) {
            for (WorkOrderCategory category : values())
                if (category.value == value)
                    return category;
            return null;
        }
    }

}
