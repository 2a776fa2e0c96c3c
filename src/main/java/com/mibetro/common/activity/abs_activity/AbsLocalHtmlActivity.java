/*
 * Base for screens that show bundled HTML in a WebView. Static helpers build launch intents for
 * the raw-file and embedded-message subclasses. onCreate sets the title from the titleId extra and
 * lets the subclass arrange the views. It then reads the HTML via readHtmlContent on a background
 * thread and loads the result into the WebView on the UI thread.
 */
package com.mibetro.common.activity.abs_activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.R;
import com.mibetro.common.activity.LocalEmbeddedHtmlActivity;
import com.mibetro.common.activity.LocalRawHtmlActivity;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public abstract class AbsLocalHtmlActivity extends Hilt_AbsLocalHtmlActivity {
    private WebView mWebView;

    /**
     * Targets LocalRawHtmlActivity, passing the raw file and title resource ids as extras.
     */
    public static Intent getRawFileIntent(Context context, int fileId, int titleId) {
        Intent intent = new Intent(context, LocalRawHtmlActivity.class);
        intent.putExtra("fileId", fileId);
        intent.putExtra("titleId", titleId);
        return intent;
    }

    /**
     * Stores the array under customValues; it must be added before the intent is started.
     */
    public static void addCustomValues(Intent intent, String[] customValues) {
        intent.putExtra("customValues", customValues);
    }

    /**
     * Expects an id and an index joined by an underscore: "12_3" gives messageId 12 and
     * elementIndex 3, and any parts after the second are ignored. A missing underscore throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static Intent getEmbeddedHtmlIntent(final Context context, final String messageIdAndElementIndex) {
        final String[] parts = messageIdAndElementIndex.split("_");
        int messageId = Integer.valueOf(parts[0]);
        int elementIndex = Integer.valueOf(parts[1]);
        Intent intent = new Intent(context, LocalEmbeddedHtmlActivity.class);
        intent.putExtra("titleId", 0);
        intent.putExtra("messageId", messageId);
        intent.putExtra("elementIndex", elementIndex);

        return intent;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // When the stored flag says WebView creation failed before, the override configuration is
        // not applied.
        if (this.prefs.getWebViewCreationErrorOccurred()) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_html);

        Bundle bundle = getIntent().getExtras();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Requires extras on the launch intent; both helpers above supply titleId.
            setCustomTitle(bundle.getInt("titleId"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mWebView = findViewById(R.id.tos);
        setupView(findViewById(R.id.container), findViewById(R.id.header), mWebView);
        loadDataInBackground();
    }

    @Override
    protected boolean isAddFullscreenBackground() {
        return false;
    }

    protected abstract void setupView(View container, View header, WebView tos);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * readHtmlContent runs off the UI thread, and the WebView is only touched inside
     * safeRunOnUiThread.
     */
    void loadDataInBackground() {
        new Thread() {
            @Override
            public void run() {
                final String html = readHtmlContent();
                // The base URL and history URL are both null, so the page has no origin against
                // which relative links could resolve.
                safeRunOnUiThread(() -> mWebView.loadDataWithBaseURL(
                        null,
                        html,
                        "text/html",
                        "charset=utf-8",
                        null));
            }
        }.start();
    }

    protected abstract String readHtmlContent();
}
