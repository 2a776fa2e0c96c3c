/*
 * A queued visit or work-order action that waits to be sent, such as accept, check-in, check-out,
 * pause or attachment. It carries a send time, comment, coordinates, selected service items and
 * optional files. ActionType pairs each wire code with a path template containing "@geo", or null
 * for ACCEPT and VISIT_ATTACHMENT. Actions sort by send time, and the nested serializer converts
 * that time before emitting JSON.
 */
package com.mibetro.domain.model.message;

import com.mibetro.domain.model.visit.VisitFile;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class PendingAction implements Comparable<PendingAction> {
    public static enum ActionType {
        @Expose @SerializedName(value = "0")
        ACCEPT(0, null),
        @Expose @SerializedName(value = "1")
        CHECK_IN(1, "/checkin?geo=@geo"),
        @Expose @SerializedName(value = "2")
        CHECK_OUT(2, "/checkout?geo=@geo"),
        @Expose @SerializedName(value = "3")
        PAUSE(3, "/pause?geo=@geo"),
        @Expose @SerializedName(value = "4")
        VISIT_CHECK_IN(4, "/visit/checkin?geo=@geo"),
        @Expose @SerializedName(value = "5")
        VISIT_CHECK_OUT(5, "/visit/checkout?geo=@geo"),
        @Expose @SerializedName(value = "6")
        VISIT_ATTACHMENT(6, null);

        private final int value;
        private final String link;

        ActionType(int value, String link) {
            this.value = value;
            this.link = link;
        }

        public int getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }

        /**
         * Returns null for an unknown code, so callers must handle a missing type.
         */
        public static ActionType valueOf(int value) {
            for (ActionType type : ActionType.values()) {
                if (type.getValue() == (value)) {
                    return type;
                }
            }
            return null;
        }
    }

    @Expose @SerializedName("ActionType")
    private final ActionType actionType;
    @Expose @SerializedName("DtSent")
    protected long dtSend;
    @Expose @SerializedName("Comment")
    protected String comment;
    @Expose @SerializedName("Coordinates")
    private final GeoLocation coordinates;

    /**
     * providerId, discussionId and syncPackageId are not exposed, so they are kept locally and
     * never written to JSON.
     */
    private final int providerId;
    private final int discussionId;
    private final String syncPackageId;
    @Expose @SerializedName("Files")
    private List<VisitFile> files;
    @Expose @SerializedName("SelectedServiceItems")
    private final int[] selectedServiceItems;

    public PendingAction(ActionType actionType, long dtSend, String comment, GeoLocation coordinates,
                         int providerId, int discussionId, String syncPackageId, int[] selectedServiceItems) {
        this.actionType = actionType;
        this.dtSend = dtSend;
        this.comment = comment;
        this.coordinates = coordinates;
        this.providerId = providerId;
        this.discussionId = discussionId;
        this.syncPackageId = syncPackageId;
        // Files are always null at construction and are attached later with setFiles.
        this.files = null;
        this.selectedServiceItems = selectedServiceItems;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public long getDtSend() {
        return dtSend;
    }

    public String getComment() {
        return comment;
    }

    public GeoLocation getCoordinates() {
        return coordinates;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    public String getSyncPackageId() {
        return syncPackageId;
    }

    public void setFiles(List<VisitFile> files) {
        this.files = files;
    }

    public int[] getSelectedServiceItems() {
        return selectedServiceItems;
    }

    @Override
    public int compareTo(PendingAction another) {
        // Orders by the send-time difference; 1000 against 2500 gives -1500. A difference outside
        // the int range is truncated by the cast, which can change its sign.
        return (int) (getDtSend() - another.getDtSend());
    }

    public static class PendingActionJsonSerializer implements JsonSerializer<PendingAction> {
        @Override
        public JsonElement serialize(PendingAction src, Type typeOfSrc, JsonSerializationContext context) {
            // Builds a copy so that src is not changed. The send time is divided by 1000 with
            // integer division, so 5500 becomes 5.
            final PendingAction action = new PendingAction(src.actionType, src.dtSend / 1000,
                    src.comment, src.coordinates, src.providerId, src.discussionId, src.syncPackageId, src.selectedServiceItems);
            // Assigned directly because the constructor always sets files to null.
            action.files = src.files;
            // Uses a fresh Gson with no adapters registered, so the call does not re-enter this
            // serializer. Only @Expose fields are written.
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(action,
                    PendingAction.class);
        }
    }
}
