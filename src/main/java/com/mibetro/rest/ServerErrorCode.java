/*
 * Maps numeric error codes to constants, each carrying its display text resource and whether a
 * support phone goes with it. Gson picks the constant from an error body, valueOf(int) finds it
 * from a raw number, and getMessage(Context) gives the text. Several WonBot codes reuse the text
 * of the matching server code.
 */
package com.mibetro.rest;

import android.content.Context;

import com.mibetro.locale.R;
import com.google.gson.annotations.SerializedName;

/**
 * Error codes of the server ({@code "InternalCode"} of an error body, a number; Gson reads it
 * through the {@code SerializedName} of each constant, an unknown code reads as null) and the
 * errors the app sets itself (9001-9006). getValue() is also passed around as an activity result
 * code, so no code equals Activity.RESULT_OK (-1).
 * Each code has the text shown for it; the codes with a support phone take the formatted phone
 * number as the first format argument of that text (see AlertDialogFactory).
 */
public enum ServerErrorCode {

    // Server codes (HttpError.InternalCode)
    @SerializedName("0")
    UNKNOWN_ERROR(0, R.string.error_api_code_0, true),
    @SerializedName("101")
    INVALID_TOKEN(101, R.string.error_api_code_101, false),
    @SerializedName("301")
    GOOGLE_OVER_QUERY_LIMIT(301, R.string.error_api_code_301, false),
    @SerializedName("302")
    GOOGLE_REQUEST_DENIED(302, R.string.error_api_code_302, false),
    @SerializedName("303")
    GOOGLE_INVALID_REQUEST(303, R.string.error_api_code_303, false),
    /**
     * The text id is 0, so getMessage() falls back to the code-0 text. The same happens for 1002,
     * 3004, 3201, 3301, 3302 and 9002.
     */
    @SerializedName("304")
    GOOGLE_ZERO_RESULTS(304, 0, false),
    @SerializedName("1001")
    INVALID_UDID(1001, R.string.error_api_code_1001, false),
    @SerializedName("1002")
    CLIENT_NOT_FOUND(1002, 0, false),
    @SerializedName("1004")
    CLIENT_HAS_NO_RIGHTS(1004, R.string.error_api_code_1004, false),
    @SerializedName("1008")
    NOT_SUPPORTED_FILE_EXTENSION(1008, R.string.error_api_code_1008, false),
    @SerializedName("1009")
    NO_ACCESS_TO_DISCUSSION(1009, R.string.error_api_code_1009, false),
    @SerializedName("1012")
    DEPRECATED_API_VERSION(1012, R.string.error_api_code_1012, false),
    @SerializedName("2003")
    NOT_CONNECTED_WITH_PROVIDER(2003, R.string.error_api_code_2003, false),
    @SerializedName("2005")
    NOT_INVOLVED_INTO_DISCUSSION(2005, R.string.error_api_code_2005, false),
    @SerializedName("2024")
    UNABLE_TO_RECEIVE_TEXT_MESSAGE(2024, R.string.error_api_code_2024_login, false),
    @SerializedName("2027")
    PARTNER_ALREADY_CONNECTED(2027, R.string.error_api_code_2027, false),

    // WonBot
    @SerializedName("3000")
    WB_GENERAL_ERROR(3000, R.string.error_api_code_3000, true),
    /**
     * Reuses INVALID_TOKEN's text. Likewise 3003, 3005 and 3006 show the texts of 1004, 2003 and
     * 2005.
     */
    @SerializedName("3001")
    WB_INVALID_TOKEN(3001, R.string.error_api_code_101, false),
    @SerializedName("3002")
    WB_CLIENT_NOT_FOUND(3002, R.string.error_api_code_3002, false),
    @SerializedName("3003")
    WB_INVALID_CLIENT_ROLE(3003, R.string.error_api_code_1004, false),
    @SerializedName("3004")
    WB_PROVIDER_NOT_FOUND(3004, 0, false),
    @SerializedName("3005")
    WB_NOT_CONNECTED_WITH_PROVIDER(3005, R.string.error_api_code_2003, false),
    @SerializedName("3006")
    WB_NOT_INVOLVED_INTO_DISCUSSION(3006, R.string.error_api_code_2005, false),
    @SerializedName("3100")
    WB_VISIT_BEYOND_LIMIT(3100, R.string.error_api_code_3100, false),
    @SerializedName("3101")
    WB_ALREADY_HANDLED_BY_ANOTHER_TECH(3101, R.string.error_api_code_3101, false),
    @SerializedName("3200")
    WB_DISCUSSION_CLOSED(3200, R.string.error_api_code_3200, false),
    @SerializedName("3201")
    WB_DISCUSSION_NOT_FOUND(3201, 0, false),
    @SerializedName("3202")
    WB_ACTION_OUTSIDE_SCOPE(3202, R.string.error_api_code_out_of_scope, false),
    @SerializedName("3300")
    WB_CONFIGURATION_ERROR(3300, R.string.error_api_code_3300, true),
    @SerializedName("3301")
    WB_CANNT_SUBMIT_QUOTE(3301, 0, false),
    /**
     * Has a support phone but no text of its own, so the phone number is formatted into the
     * generic code-0 text. It shares that flag only with 0, 3000, 3300 and 9001.
     */
    @SerializedName("3302")
    WB_DATA_INTEGRITY_ERROR(3302, 0, true),
    /**
     * getMessage() returns a bare format, so String.format("%s", message) shows the server's
     * message unchanged.
     */
    @SerializedName("3999")
    WB_UNKNOWN_DISPLAYABLE_ERROR(3999, 0, false),

    // Set on the client side only
    @SerializedName("9001")
    SERVER_UNAVAILABLE(9001, R.string.common_alert_phone_network_error, true),
    /**
     * The client-side codes also carry SerializedName, so an error body containing 9001-9006 reads
     * as these constants.
     */
    @SerializedName("9002")
    CANCELLED(9002, 0, false),
    @SerializedName("9003")
    UNEXPECTED_RESPONSE(9003, R.string.error_api_unexpected_response, false),
    @SerializedName("9004")
    FILE_TOO_LARGE(9004, R.string.error_api_code_file_too_large, false),
    @SerializedName("9005")
    CANNT_CREATE_LOCAL_FILE(9005, R.string.error_api_code_file_create_local_error, false),
    /**
     * Shares DEPRECATED_API_VERSION's text, so the user sees one message whether the server sent
     * 1012 or the app set 9006.
     */
    @SerializedName("9006")
    WRONG_URL_AFTER_DEPRECATED_API(9006, R.string.error_api_code_1012, false);

    /**
     * Unique across all constants, so valueOf(int) has at most one match.
     */
    private final int value;
    /**
     * A string resource id, or 0 when the code has no text of its own.
     */
    private final int messageResId;
    private final boolean supportPhone;

    ServerErrorCode(int value, int messageResId, boolean supportPhone) {
        this.value = value;
        this.messageResId = messageResId;
        this.supportPhone = supportPhone;
    }

    public int getValue() {
        return value;
    }

    public boolean hasSupportPhone() {
        return supportPhone;
    }

    /**
     * The text shown for this code. WB_UNKNOWN_DISPLAYABLE_ERROR shows the server's own message,
     * given as the format argument; a code without a text of its own shows the generic one.
     */
    public String getMessage(Context context) {
        if (this == WB_UNKNOWN_DISPLAYABLE_ERROR) {
            return "%s";
        }
        // Example: CLIENT_NOT_FOUND has id 0, so it shows error_api_code_0, the same text as
        // UNKNOWN_ERROR.
        return context.getString(messageResId != 0 ? messageResId : R.string.error_api_code_0);
    }

    /**
     * The constant with the given code, or UNKNOWN_ERROR when no constant has it.
     */
    public static ServerErrorCode valueOf(int value) {
        // A linear scan over a fresh values() array. Example: valueOf(3001) returns
        // WB_INVALID_TOKEN, while valueOf(5) falls through to UNKNOWN_ERROR. This overload sits
        // beside Enum's valueOf(String), which looks a constant up by name.
        for (ServerErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UNKNOWN_ERROR;
    }
}
