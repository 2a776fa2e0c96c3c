/*
 * Feeds AbsLocalHtmlActivity the text of the raw resource named by the fileId extra. When a
 * non-empty customValues string array is passed, it also enables JavaScript and, after each page
 * load, calls the page's setCustomValues function with those values as one JSON array.
 */
package com.mibetro.common.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class LocalRawHtmlActivity extends Hilt_LocalRawHtmlActivity {
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupView(View appView, View splash, WebView webView) {
        String[] customValues = getIntent().getExtras().getStringArray("customValues");

        // With a null or empty customValues, JavaScript is not switched on here and no
        // WebViewClient is installed.
        if (customValues != null && customValues.length > 0) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // For example, values {"a","b"} produce the script setCustomValues(["a","b"]).
                    view.evaluateJavascript("setCustomValues(" +
                            new JSONArray(Arrays.asList(customValues)).toString() + ")", null);
                }
            });
        }

        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected String readHtmlContent() {
        // The fileId extra must name a raw resource, because openRawResource throws for an id that
        // does not exist, such as the default 0.
        int fileId = getIntent().getIntExtra("fileId", 0);
        InputStream stream = mContext.getResources().openRawResource(fileId);
        InputStreamReader inputreader = new InputStreamReader(stream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        StringBuilder text = new StringBuilder();

        String line;
        try {
            while ((line = buffreader.readLine()) != null) {
                // Each line gets a newline appended because readLine strips line endings. A read
                // error drops the partial text and returns null.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }

        return text.toString();
    }
}
