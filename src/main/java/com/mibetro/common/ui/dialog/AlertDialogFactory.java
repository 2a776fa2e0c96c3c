/*
 * Builds non-cancelable AlertDialogFragment instances for errors, info messages, network or token
 * problems and custom prompts. Each public method formats the message text, packs the title,
 * message and button labels into a Bundle through generateArgs, and passes it to create, which
 * attaches an optional callback. When a ServerErrorCode has a support phone, the formatted support
 * number becomes the first format argument. A call-support negative button is then added, and its
 * click, through PhoneCallbackWrapper, first forwards to the caller and then dials support.
 */
package com.mibetro.common.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.mibetro.common.R;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.rest.ServerErrorCode;

import java.util.IllegalFormatException;

public class AlertDialogFactory {

    /**
     * Builds an error dialog from a server code. With a support phone, the number is placed before
     * the caller's args, so args {5} are formatted as {phone, 5} through createErrorWithPhone.
     * Without a phone the message goes through the String overload and its tolerant formatting.
     */
    public static AlertDialogFragment createError(Context context, AlertDialogFragment.Callback callback, ServerErrorCode error, Object... args) {
        if (error.hasSupportPhone()) {
            String supportPhone = BaseApplication.getPhoneTextFormatter().toPhoneFormatBidi(BaseApplication.getPreferences().getSupportPhone());
            return createErrorWithPhone(context, callback, error.getMessage(context), merge(supportPhone, args));
        }
        return createError(context, callback, error.getMessage(context), args);
    }

    /**
     * Uses the generic error title and a single OK button. The negative label is null, which
     * AlertDialogFragment treats as no second button.
     */
    public static AlertDialogFragment createError(Context context, AlertDialogFragment.Callback callback, String message, Object... args) {
        return create(
                generateArgs(
                        context.getString(R.string.common_alert_error_title),
                        safeFormatString(message, args),
                        context.getString(R.string.common_btn_ok), null
                ),
                callback
        );
    }

    /**
     * Formats only when there are arguments, so a message containing a bare percent sign passes
     * through unchanged when args are null or empty. On a malformed pattern or a missing argument
     * it prints the stack trace and returns the raw message.
     */
    private static String safeFormatString(String message, Object... args) {
        if (args == null || args.length == 0) return message;
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            e.printStackTrace();
            return message;
        }
    }

    /**
     * Adds a call-support negative button and wraps the callback so that pressing it also dials
     * support. It uses plain String.format, so an IllegalFormatException reaches the caller.
     */
    public static AlertDialogFragment createErrorWithPhone(Context context, AlertDialogFragment.Callback callback, String message, Object... args) {
        return create(
                generateArgs(
                        context.getString(R.string.common_alert_error_title),
                        String.format(message, args),
                        context.getString(R.string.common_btn_ok), context.getString(R.string.common_btn_call_support)
                ),
                new PhoneCallbackWrapper(callback)
        );
    }

    /**
     * Uses the same phone handling as createError under the info title. The two branches differ
     * only in whether the phone number is prepended and whether the call-support button and its
     * wrapper are added.
     */
    public static AlertDialogFragment createInfo(Context context, AlertDialogFragment.Callback callback, ServerErrorCode error, Object... args) {
        if (error.hasSupportPhone()) {
            String supportPhone = BaseApplication.getPhoneTextFormatter().toPhoneFormatBidi(BaseApplication.getPreferences().getSupportPhone());
            return create(
                    generateArgs(
                            context.getString(R.string.common_alert_info_title),
                            String.format(error.getMessage(context), merge(supportPhone, args)),
                            context.getString(R.string.common_btn_ok), context.getString(R.string.common_btn_call_support)
                    ),
                    new PhoneCallbackWrapper(callback)
            );
        }
        return create(
                generateArgs(
                        context.getString(R.string.common_alert_info_title),
                        String.format(error.getMessage(context), args),
                        context.getString(R.string.common_btn_ok), null
                ),
                callback
        );
    }

    /**
     * Delegates to createInnerNetworkError, which picks the title and positive label from the
     * error code.
     */
    public static AlertDialogFragment createNetworkError(Context context) {
        return createInnerNetworkError(context, ServerErrorCode.SERVER_UNAVAILABLE);
    }

    /**
     * Delegates to createInnerNetworkError with INVALID_TOKEN, which gets the token-expired title
     * and the acknowledge button.
     */
    public static AlertDialogFragment createTokenExpiredError(Context context) {
        return createInnerNetworkError(context, ServerErrorCode.INVALID_TOKEN);
    }

    /**
     * Only SERVER_UNAVAILABLE gets the network-error title and the OK label; any other code gets
     * the token-expired title and the acknowledge label. The support phone, or null, is the only
     * format argument. No caller callback exists here, so with a phone the wrapper holds null and
     * only dials support, and without a phone no callback is attached.
     */
    private static AlertDialogFragment createInnerNetworkError(Context context, ServerErrorCode error) {
        boolean hasSupportPhone = error.hasSupportPhone();
        String properTitle = context.getString(error == ServerErrorCode.SERVER_UNAVAILABLE ? R.string.common_alert_network_error_title : R.string.banner_lbl_token_expired);
        return create(
                generateArgs(
                        properTitle,
                        String.format(
                                error.getMessage(context),
                                hasSupportPhone ? BaseApplication.getPhoneTextFormatter().toPhoneFormatBidi(BaseApplication.getPreferences().getSupportPhone()) : null
                        ),
                        context.getString(error == ServerErrorCode.SERVER_UNAVAILABLE ? R.string.common_btn_ok : R.string.banner_btn_acknowledge),
                        hasSupportPhone ? context.getString(R.string.common_btn_call_support) : null
                ),
                hasSupportPhone
                        ? new PhoneCallbackWrapper(null)
                        : null
        );
    }

    /**
     * Builds the dialog from resource ids. A titleResId or negativeResId of 0 means no title or no
     * negative button. The message is formatted by Context.getString with args, and positiveResId
     * must name a real string, because it is always resolved.
     */
    public static AlertDialogFragment createCustomAlertDialog(Context context, AlertDialogFragment.Callback callback, int titleResId, int positiveResId, int negativeResId, int messageResId, Object... args) {
        return create(
                generateArgs(
                        titleResId != 0 ? context.getString(titleResId) : null,
                        context.getString(messageResId, args),
                        context.getString(positiveResId),
                        negativeResId != 0 ? context.getString(negativeResId) : null
                ),
                callback
        );
    }

    /**
     * Builds the dialog from strings. A null or empty title or label is omitted by the dialog. The
     * message always goes through String.format, so a literal percent sign must be written as %%
     * even when there are no args.
     */
    public static AlertDialogFragment createCustomAlertDialog(AlertDialogFragment.Callback callback, String title, String btnPositive, String btnNegative, String message, Object... args) {
        return create(
                generateArgs(
                        title,
                        String.format(message, args),
                        btnPositive,
                        btnNegative
                ),
                callback
        );
    }

    /**
     * Every dialog from this factory is non-cancelable. The callback is added only when it is
     * non-null, so the fragment's list never holds null.
     */
    private static AlertDialogFragment create(Bundle args, AlertDialogFragment.Callback callback) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(args);
        if (callback != null) {
            dialog.addCallback(callback);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * These keys must match the ones AlertDialogFragment reads in onCreateDialog and show. A null
     * value is stored as null, and the dialog treats it as absent.
     */
    private static Bundle generateArgs(String title, String message, String btnPositive, String btnNegative) {
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Message", message);
        args.putString("PositiveBtnTitle", btnPositive);
        args.putString("NegativeBtnTitle", btnNegative);
        return args;
    }

    /**
     * Returns a new array one slot longer with first at index 0; for example, merge(p, a, b) gives
     * {p, a, b}, and empty args give {p}.
     */
    private static Object[] merge(Object first, Object... args) {
        Object[] joined = new Object[args.length + 1];
        joined[0] = first;
        System.arraycopy(args, 0, joined, 1, args.length);
        return joined;
    }

    /**
     * Wraps the caller's callback for dialogs whose negative button is call-support. The wrapped
     * callback may be null.
     */
    private static class PhoneCallbackWrapper implements AlertDialogFragment.Callback {

        private final AlertDialogFragment.Callback mCallback;

        PhoneCallbackWrapper(AlertDialogFragment.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onPositiveButtonClick() {
            if (mCallback != null) {
                mCallback.onPositiveButtonClick();
            }
        }

        /**
         * The caller's handler runs first, and then support is dialed whether or not a callback
         * exists.
         */
        @Override
        public void onNegativeButtonClick() {
            if (mCallback != null) {
                mCallback.onNegativeButtonClick();
            }
            BaseApplication.dialSupport();
        }
    }
}
