/*
 * Help screen whose FAQ button opens the raw FAQ page in a local HTML activity titled with the FAQ
 * bar text.
 */
package com.mibetro.getcrupros;

import android.view.View;

import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;

public class HelpActivity extends Hilt_HelpActivity {
    @Override
    public void setupFaqButton(View faqButton) {
        faqButton.setOnClickListener(view -> startActivity(AbsLocalHtmlActivity.getRawFileIntent(mContext,
                R.raw.faq, R.string.faq_bar_text)));
    }
}
