/*
 * Lists work-order states, each pairing the numeric code Gson maps through @SerializedName with a
 * string resource for its display label. Callers convert from an int code, to its decimal string,
 * or to a localized name.
 */
package com.mibetro.domain.model.misc;

import android.content.Context;
import android.content.res.Resources;

import com.mibetro.domain.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collection;

public enum WoStateEnum {
    @Expose @SerializedName("0") UNKNOWN(0 , R.string.wo_state_0),
    @Expose @SerializedName("1") WAITING_FOR_ACCEPTANCE(1 , R.string.wo_state_1),
    @Expose @SerializedName("2") OPEN(2 , R.string.wo_state_2),
    @Expose @SerializedName("3") RECALLED(3 , R.string.wo_state_3),
    @Expose @SerializedName("4") REJECTED(4 , R.string.wo_state_4),
    @Expose @SerializedName("5") OPEN_IN_PROGRESS(5 , R.string.wo_state_5),
    @Expose @SerializedName("6") OPEN_PAUSED(6 , R.string.wo_state_6),
    @Expose @SerializedName("7") COMPLETED(7 , R.string.wo_state_7),
    @Expose @SerializedName("8") ON_HOLD(8 , R.string.wo_state_8),
    @Expose @SerializedName("9") WAIT_FOR_WO_COMPLETION_DETAILS(9 , R.string.wo_state_9);


    /**
     * Returns "2", "5", "6" and "8", the codes of the states grouped here as open, which includes
     * ON_HOLD.
     */
    public static Collection<String> getOpenStatuses(){
        return Arrays.asList(OPEN.getStringValue(), OPEN_IN_PROGRESS.getStringValue(), OPEN_PAUSED.getStringValue(), ON_HOLD.getStringValue());
    }
    private final int value;
    private final int messageRes;

    WoStateEnum(int value, int messageRes){
        this.value = value;
        this.messageRes = messageRes;
    }

    public int getValue(){
        return value;
    }

    public String getStringValue(){
        return Integer.toString(value);
    }

    public String getStringName(Context c){
        // A missing resource yields an empty string instead of letting NotFoundException
        // propagate.
        try {
            return c.getString(messageRes);
        } catch (Resources.NotFoundException e){
            return "";
        }
    }

    public static WoStateEnum from(int value){
        // Linear search over the ten states; any unmatched code, such as 10 or -1, maps to UNKNOWN
        // rather than null.
        for (WoStateEnum item : WoStateEnum.values()){
            if (item.value == value){
                return item;
            }
        }
        return UNKNOWN;
    }
}
