/*
 * Replaces the action bar's built-in title with a custom view inflated from action_bar_title, and
 * sends title changes to that view. onCreate lets the superclass create the activity first, then
 * setupActionBar stores the support action bar and its custom view. Both setCustomTitle overloads
 * read that stored state, so calling them before onCreate has run changes nothing.
 */
package com.mibetro.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.R;

/**
 * Custom action bar is available
 */
public class BaseActionBarActivity extends Hilt_BaseActionBarActivity {
    //---------------------------------------------------------------------------------------------
    //                                 Members
    //---------------------------------------------------------------------------------------------

    private ActionBar mActionBar;
    /**
     * Stays null if there is no action bar or it reports no custom view. In that case
     * setCustomTitle writes the action bar's own title, which setupActionBar has turned off.
     */
    private TextView mCustomTitle;

    //---------------------------------------------------------------------------------------------
    //                                Activity lifecycle
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass that calls setCustomTitle after its own
        // super.onCreate finds the action bar already set up.
        setupActionBar();
    }

    //---------------------------------------------------------------------------------------------
    //                              Protected methods
    //---------------------------------------------------------------------------------------------
    protected void setCustomTitle(CharSequence title) {
        if (mActionBar != null) {
            if (mCustomTitle != null) {
                mCustomTitle.setText(title);
            } else {
                mActionBar.setTitle(title);
            }
        }
    }
    //---------------------------------------------------------------------------------------------
    public void setCustomTitle(int titleRes_id) {
        // Both 0 and -1 count as "no title" and leave the current title as it is. Any other id
        // goes through getString, which throws if the id is not a string resource.
        if (titleRes_id != 0 && titleRes_id != -1) {
            setCustomTitle(getString(titleRes_id));
        }
    }

    //---------------------------------------------------------------------------------------------
    //                                     Helper methods
    //---------------------------------------------------------------------------------------------
    private void setupActionBar() {
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(R.layout.action_bar_title);
            // The cast assumes the root view of action_bar_title is a TextView; any other root
            // throws ClassCastException here.
            mCustomTitle = (TextView) mActionBar.getCustomView();
        }
    }
}
