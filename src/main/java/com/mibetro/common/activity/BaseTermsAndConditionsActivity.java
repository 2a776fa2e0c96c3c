/*
 * Shows a terms screen with three consent checkboxes and a "check all" box, and enables the accept
 * button only while all three are ticked. One listener serves every box: changing "check all"
 * pushes its value to the others, and any other change recomputes "check all" and the button.
 * Accepting opens the login URL in a browser and finishes this screen. Pressing back closes the
 * app instead of returning.
 */
package com.mibetro.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.R;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.ui.WebViewActivity;
import com.mibetro.common.util.ipc.BrowserAdapter;

public class BaseTermsAndConditionsActivity extends Hilt_BaseTermsAndConditionsActivity {
    //---------------------------------------------------------------------------------------------
    //                                      Members
    //---------------------------------------------------------------------------------------------
    private CheckBox mCheckAll;
    private CheckBox mCheckTerms;
    private CheckBox mCheckPolicy;
    private CheckBox mCheckPhoneInfo;
    private Button mBtnAccept;

    //---------------------------------------------------------------------------------------------
    //                                Activity lifecycle
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Event handler for all checkboxes
        final CompoundButton.OnCheckedChangeListener checkChangedListener = (buttonView, isChecked) -> {
            // Setting a box from inside this listener fires it again for that box. When "check
            // all" is ticked with nothing else ticked, the nested calls first untick it. Ticking
            // the third box then makes this true, ticks "check all" again and enables the button.
            boolean currentCheckedFlag = mCheckTerms.isChecked() &&
                    mCheckPolicy.isChecked() && mCheckPhoneInfo.isChecked();
            // This branch runs when "check all" is ticked, or unticked while all three are ticked.
            // Unticking it in any other state falls to the else branch, which leaves the three
            // boxes alone.
            if (buttonView == mCheckAll
                    && (currentCheckedFlag || isChecked)) {
                mCheckTerms.setChecked(isChecked);
                mCheckPolicy.setChecked(isChecked);
                mCheckPhoneInfo.setChecked(isChecked);
            } else {
                // "Check all" box will be set checked only if all others are checked
                mCheckAll.setChecked(currentCheckedFlag);
                // The button changes only here. The "check all" branch leaves it to the nested
                // listener calls that its setChecked calls trigger.
                mBtnAccept.setEnabled(currentCheckedFlag);
            }
        };

        // The listener reads these fields when it fires, not when it is created, so they only need
        // to be set before the first check change.
        mCheckAll = findViewById(R.id.checkAll);
        mCheckAll.setButtonDrawable(getCheckBoxImage());
        mCheckAll.setOnCheckedChangeListener(checkChangedListener);

        mCheckTerms = findViewById(R.id.checkTerms);
        mCheckTerms.setButtonDrawable(getCheckBoxImage());
        mCheckTerms.setOnCheckedChangeListener(checkChangedListener);
        // The link rows open the documents without changing any checkbox.
        findViewById(R.id.linkTerms).setOnClickListener(v -> WebViewActivity.launchTermsConditions(this));

        mCheckPolicy = findViewById(R.id.checkPolicy);
        mCheckPolicy.setButtonDrawable(getCheckBoxImage());
        mCheckPolicy.setOnCheckedChangeListener(checkChangedListener);
        findViewById(R.id.linkPolicy).setOnClickListener(v -> WebViewActivity.launchPrivacyPolicy(this));

        mCheckPhoneInfo = findViewById(R.id.checkPhoneInfo);
        mCheckPhoneInfo.setButtonDrawable(getCheckBoxImage());
        mCheckPhoneInfo.setOnCheckedChangeListener(checkChangedListener);

        mBtnAccept = findViewById(R.id.btnAccept);
        mBtnAccept.setOnClickListener(v -> {
            // Start login in browser
            startActivity(BrowserAdapter.getUrlIntent(getString(R.string.common_login_url))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            // finish() removes this screen once the browser intent has been started.
            finish();
        });

    }
    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and closes the whole app through ErrorDialogHandler; returning
        // true consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ErrorDialogHandler.closeApp(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //---------------------------------------------------------------------------------------------
    //                                Helper methods
    //---------------------------------------------------------------------------------------------
    private int getCheckBoxImage() {
        // The same drawable is used for all four boxes.
        return R.drawable.checkbox;
    }
}
