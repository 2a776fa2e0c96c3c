package com.mibetro.common.util.ipc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mibetro.common.R;

import java.util.regex.Pattern;

public class EmailAdapter {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "(?>[^\\s\\@\\.\\\"]+\\.?)+" +  // An unquoted word followed by optional dot
                    "((?<!\\.)[^\\s\\@\\.\\\"]*)" + // Ending may be empty or be part of an unquoted word
                    "\\@(?>([^\\@\\s\\.])+\\.)+[^\\@\\s\\.]{2,}"); // Domain part.


    /**
     * Uses Intent.ACTION_SEND with EXTRA_EMAIL to target applications to handle the send.
     *
     * @param context
     * @param emailAddresses addresses to send the email to
     */
    public static void send(Context context, String emailAddresses) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The whole string becomes a single recipient entry, even if it holds several addresses.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddresses});
        // This MIME type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.common_alert_no_email_clients_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Surrounding whitespace is ignored, but the whole trimmed string must match.
     */
    public static boolean isEmailValid(@NonNull String email) {
        return EMAIL_PATTERN.matcher(email.trim()).matches();
    }

}
