/*
 * Models one action with a type, a title and a callback name, read from JSON through Gson
 * annotations and passed between Android components as a Parcelable. The nested Type enum ties
 * each JSON code "1" to "7" to a menu item id and an icon resource. writeToParcel and the Parcel
 * constructor form a pair that must write and read the three fields in the same order.
 */
package com.mibetro.getcrupros.procedures;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.getcrupros.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionItem implements Parcelable {

    public enum Type {
        @SerializedName("1") @Expose
        ADD_FLAG(R.id.addFlag, -1),
        @SerializedName("2") @Expose
        CLEAR_FLAG(R.id.clearFlag, -1),
        @SerializedName("3") @Expose
        ATTACH(R.id.attach, R.drawable.icon_attachment),
        @SerializedName("4") @Expose
        MARK_ALL_DONE(R.id.markAsDone, R.drawable.icon_mark_all_as_done),
        @SerializedName("5") @Expose
        MARK_N_A(R.id.markNA, R.drawable.icon_mark_all_as_n_a),
        @SerializedName("6") @Expose
        MARK_AS_APPLICABLE(R.id.markAsApplicable, R.drawable.icon_mark_all_as_applicable),
        @SerializedName("7") @Expose
        ATTACH_VISITS(R.id.attach, R.drawable.icon_attachment);

        public boolean isAttachment() {
            return this == ATTACH || this == ATTACH_VISITS;
        }

        private int menuId;
        private int iconId;
        Type(int menuId, int icon) {
            this.menuId = menuId;
            this.iconId = icon;
        }
    }

    public ActionItem() { }

    @SerializedName("type")
    @Expose
    protected Type type;
    public Type getType() {
        return type;
    }

    /**
     * The flag types carry -1 instead of a drawable, so callers get -1 for them; type must be set,
     * because a null type makes this throw.
     */
    public int getIconId() {
        return getType().iconId;
    }

    @SerializedName("title")
    @Expose
    protected String title;
    public String getTitle() {
        return title;
    }

    @SerializedName("callbackName")
    @Expose
    protected String callback;
    public String getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return "ActionItem{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", callback='" + callback + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant is stored by ordinal, with -1 for null, so reordering the enum changes what
        // an already written parcel decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.callback);
    }

    protected ActionItem(Parcel in) {
        int tmpType = in.readInt();
        // Type.values()[ordinal] reverses the write, and the fields are read back in exactly the
        // order writeToParcel wrote them.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.title = in.readString();
        this.callback = in.readString();
    }

    public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
        @Override
        public ActionItem createFromParcel(Parcel source) {
            return new ActionItem(source);
        }

        @Override
        public ActionItem[] newArray(int size) {
            return new ActionItem[size];
        }
    };
}
