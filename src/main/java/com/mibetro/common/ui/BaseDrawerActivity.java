/*
 * Sets up an optional navigation drawer once setContentView(int) finds R.id.drawerLayout, then
 * keeps the toggle in step with the lifecycle. Subclasses register entries through addDrawerItem;
 * a tap closes the drawer and runs the matching Runnable. Each later callback checks for a null
 * toggle or layout, so screens without the drawer fall through to the superclass.
 */
package com.mibetro.common.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mibetro.common.R;
import com.mibetro.common.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the top-level screens: when the content view holds a drawerLayout with a drawerList,
 * the action bar's home button opens a navigation drawer listing the items the screen adds.
 * Screens without them behave as a plain BaseActionBarActivity.
 */
public abstract class BaseDrawerActivity extends BaseActionBarActivity {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayAdapter<String> mDrawerAdapter;
    /**
     * Parallel to the adapter: entry i of the adapter runs action i, so the two must always be
     * added together.
     */
    private final List<Runnable> mDrawerActions = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload sets up the drawer; the other setContentView overloads skip it.
        super.setContentView(layoutResID);

        mDrawerLayout = findViewById(R.id.drawerLayout);
        // Leaves adapter and toggle null; the null checks in later callbacks rely on that.
        if (mDrawerLayout == null)
            return;

        ListView drawerList = findViewById(R.id.drawerList);
        mDrawerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        drawerList.setAdapter(mDrawerAdapter);
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            mDrawerActions.get(position).run();
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The home button becomes the drawer indicator that the toggle then drives.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adds an entry, titled with {@code titleResId}, to the drawer of this screen.
     */
    protected void addDrawerItem(@StringRes int titleResId, Runnable action) {
        // Depends on the adapter from setContentView, so call it after setContentView with a
        // layout that has the drawer.
        mDrawerAdapter.add(getString(titleResId));
        mDrawerActions.add(action);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator after state restore, so a drawer restored open shows the matching
        // icon.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
