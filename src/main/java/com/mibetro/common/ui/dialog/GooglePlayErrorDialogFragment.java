/*
 * Explains which features are unavailable when Google Play services report an error code. The code
 * travels in the fragment arguments. onCreateDialog sets the icon, clears the title and adds the
 * buttons, while addContent fills the body with bulleted lines that each start with a bold feature
 * name. The push-notification line is always shown; the geofencing line appears only when its
 * boolean resource is true. A positive button is added only when the library supplies both a
 * message and a resolution intent for the code.
 */
package com.mibetro.common.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetro.common.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class GooglePlayErrorDialogFragment extends Hilt_GooglePlayErrorDialogFragment {

    /**
     * The error code is stored in the arguments, so it survives fragment recreation.
     */
    public static GooglePlayErrorDialogFragment getDialogFragment(int errorCode) {
        GooglePlayErrorDialogFragment googlePlayErrorDialogFragment = new GooglePlayErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ErrorCode", errorCode);
        googlePlayErrorDialogFragment.setArguments(bundle);
        return googlePlayErrorDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setIcon(R.drawable.dialog_window_alert_icon);
        setTitle(null);
        setButtons();
        return dialog;
    }

    @Override
    protected void addContent(LinearLayout baseDialogContent) {
        LayoutInflater inflater = LayoutInflater.from(baseDialogContent.getContext());
        View view = inflater.inflate(R.layout.include_dialog_play_services, baseDialogContent);

        TextView tv = view.findViewById(R.id.no_play_services_pushes);
        setSpans(tv, R.string.banner_lbl_no_play_services_push_notifications,
                R.string.banner_lbl_no_play_services_explanation_push_notifications);
        tv = view.findViewById(R.id.no_play_services_geofencing);
        if (getResources().getBoolean(R.bool.containGeofencingFunctionality)) {
            setSpans(tv, R.string.banner_lbl_no_play_services_geofencing,
                    R.string.banner_lbl_no_play_services_explanation_geofencing);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void setSpans(TextView tv, int mark, int markExplanation) {
        String name = getString(mark);
        // The bold span covers the first name.length() characters, so the explanation string must
        // begin with the name it receives.
        SpannableString ss = new SpannableString(getString(markExplanation, name));

        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int gapWidth = getResources().getDimensionPixelSize(R.dimen.alert_bullet_gap_width);
        // The bullet covers the whole text and is indented by the dimension's gap.
        ss.setSpan(new BulletSpan(gapWidth), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
    }

    private void setButtons() {
        // The acknowledge button is added with no listener.
        addNegativeButton(R.string.banner_btn_acknowledge, null);
        int errorCode = getArguments().getInt("ErrorCode");
        final Intent errorResolutionIntent = GoogleApiAvailability.getInstance().getErrorResolutionIntent(
                getActivity(), errorCode, "d");
        String buttonTitle = new ConnectionResult(errorCode).getErrorMessage();
        // Without both a message and a resolution intent for the code, only the acknowledge button
        // is shown; otherwise the positive button starts the resolution activity for a result.
        if (!TextUtils.isEmpty(buttonTitle) && errorResolutionIntent != null) {
            addPositiveButton(buttonTitle, view ->
                    startActivityForResult(errorResolutionIntent, 116));
        }
    }

}
