/*
 * Help menu screen whose rows dial support, compose an email, open the introduction, and show the
 * terms and privacy pages. The support phone and email come from the inherited preferences when a
 * row is clicked, so updated values apply without recreating the screen. The FAQ row is hidden by
 * setupFaqButton, which subclasses can override to show and wire it.
 */
package com.mibetro.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.R;
import com.mibetro.common.ui.WebViewActivity;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.domain.usecase.DialUseCase;

import javax.inject.Inject;

public class HelpActivity extends Hilt_HelpActivity {
    /**
     * Used only by the "call us" row.
     */
    @Inject
    protected DialUseCase dialUseCase;

    //---------------------------------------------------------------------------------------------
    //                                 Activity lifecycle
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setCustomTitle is inherited and writes into the custom title view that was set up
            // earlier in onCreate.
            setCustomTitle(R.string.help_bar_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // prefs is read when the row is clicked, not when the listener is attached.
        findViewById(R.id.callUs).setOnClickListener(v -> dialUseCase.dialSettings(prefs.getSupportPhone()));
        findViewById(R.id.emailUs).setOnClickListener(v -> EmailAdapter.send(mContext, prefs.getSupportEmail()));
        findViewById(R.id.introduction).setOnClickListener(v -> startActivity(new Intent(mContext, IntroductionActivity.class)));
        findViewById(R.id.terms).setOnClickListener(v -> WebViewActivity.launchTermsConditions(this));
        findViewById(R.id.policy).setOnClickListener(v -> WebViewActivity.launchPrivacyPolicy(this));

        View faqButton = findViewById(R.id.faq);
        // Called after the other rows are wired, with the FAQ view taken from the layout.
        setupFaqButton(faqButton);
    }

    //---------------------------------------------------------------------------------------------
    public void setupFaqButton(View faqButton) {
        // by default, hide the faq button
        faqButton.setVisibility(View.GONE);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true so the options menu stays enabled even though nothing is inflated here.
        return true;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
