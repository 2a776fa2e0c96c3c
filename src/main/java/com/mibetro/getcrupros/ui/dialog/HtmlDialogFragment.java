/*
 * Dialog that renders an HTML string in a WebView under a plain text header, with one button that
 * only dismisses it. createDialog stores the header, the HTML and the button label in the
 * arguments. onCreateDialog reads them back under the same keys to build an AlertDialog around a
 * custom layout.
 */
package com.mibetro.getcrupros.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mibetro.common.ui.CropImageView;
import com.mibetro.getcrupros.R;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class HtmlDialogFragment extends Hilt_HtmlDialogFragment {

    @NonNull
    public static HtmlDialogFragment createDialog(@NonNull String dialogHeader, @NonNull String data, @NonNull String buttonText) {
        final Bundle args = new Bundle();
        args.putString("header", dialogHeader);
        args.putString("content", data);
        args.putString("buttonText", buttonText);
        final HtmlDialogFragment d = new HtmlDialogFragment();
        d.setArguments(args);
        return d;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(null);

        final View webViewHolder = View.inflate(getActivity(), R.layout.fragment_dialog_webview, null);

        final TextView tvTitle = webViewHolder.findViewById(R.id.tvTitle);
        tvTitle.setText(getArguments().getString("header"));

        CropImageView dialogBackground = webViewHolder.findViewById(R.id.dialog_background);
        dialogBackground.setCropType(8);

        final WebView webView = webViewHolder.findViewById(R.id.dialog_web_view);
        // Colour 0 is fully transparent, so the dialog background view shows through behind the
        // page.
        webView.setBackgroundColor(0);

        // The argument string is loaded as text/html in UTF-8, with no base URL and no history
        // URL.
        webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "utf-8", null);
        builder.setView(webViewHolder);
        builder.setNegativeButton(getArguments().getString("buttonText"), (dialog, id) -> dialog.dismiss());

        return builder.create();
    }
}
