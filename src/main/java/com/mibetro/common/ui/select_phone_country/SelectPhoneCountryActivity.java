/*
 * Shows a searchable list of phone countries and returns the tapped country's ISO code to the
 * caller as an activity result. onCreate reads the current ISO from the launching intent, builds
 * the adapter and loads every country from the injected mapper. The adapter filters asynchronously
 * and calls back onFilterFinished, which on the first pass only scrolls to the current country.
 * The search action view in the options menu feeds typed text into the adapter's filter, and
 * collapsing that view resets the filter to an empty query.
 */
package com.mibetro.common.ui.select_phone_country;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.mibetro.common.R;
import com.mibetro.common.ui.GetCruSearchView;
import com.mibetro.common.ui.list_adapter.FilterableListAdapter;
import com.mibetro.domain.phone.PhoneCountry;
import com.mibetro.domain.phone.PhoneCountryMapper;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity for selecting a calling code for mobile phone.
 */
public class SelectPhoneCountryActivity extends Hilt_SelectPhoneCountryActivity
        implements FilterableListAdapter.OnFilterFinishedListener {

    /**
     * This field is filled during super.onCreate through the base class's context-available
     * listener, so it is already set when the country list is loaded below.
     */
    @Inject
    protected PhoneCountryMapper phoneCountryMapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_phone_country);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomTitle(R.string.country_phone_bar_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mCountriesList = findViewById(R.id.countries);

        // Read before the adapter is created so it can highlight the current country
        mCurrentCountryIso = getIntent().getExtras().getString(CURRENT_COUNTRY_ISO_EXTRA, "").toUpperCase();

        // The line above requires the launching intent to carry extras. A missing key falls back
        // to an empty string. Although the ISO is upper-cased, both the adapter and the scroll
        // search compare it ignoring case.
        mAdapter = new SelectPhoneCountryListAdapter(mCurrentCountryIso, mContext, this);
        mCountriesList.setAdapter(mAdapter);
        // Arm the flag before setData, because setData starts the first filter pass and that
        // pass's completion consumes the flag.
        mNeedAutoScrollFlag = true;

        mAdapter.setData(phoneCountryMapper.getAllCountries());
        // The position indexes the filtered list, so the result is the country shown in the tapped
        // row. Its ISO goes back under the same extra key that was used for input.
        mCountriesList.setOnItemClickListener((parent, view, position, id) -> {
						Intent intent = new Intent();
						intent.putExtra(CURRENT_COUNTRY_ISO_EXTRA, mAdapter.getItem(position).getCountryIso());
						setResult(RESULT_OK, intent);
						finish();
				});
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.select_country, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mItemSearch = menu.findItem(R.id.search);
        // The search item's action view must be a GetCruSearchView, otherwise this cast throws
        // ClassCastException.
        mSearchView = (GetCruSearchView) MenuItemCompat.getActionView(mItemSearch);
        mSearchView.setQueryHint(getString(R.string.common_btn_search));
        // getSystemService may return null, so searchable info is attached only when the service
        // exists.
        if (searchManager != null) {
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView apply its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Null text becomes an empty constraint, and an empty constraint passes the
                // filter's substring test for every country, so the full list returns.
                String text = !TextUtils.isEmpty(newText) ? newText : "";
                mAdapter.getFilter().filter(text);
								// With an empty query the close button stays visible, so tapping
								// it still collapses the search.
								if (newText.isEmpty()) {
									mSearchView.setCloseButtonVisibility(View.VISIBLE);
								}
                return false;
            }
        });
        ImageView closeButton = mSearchView.getCloseButton();
        if (closeButton != null) {
            // The close button collapses the whole action view rather than just clearing the text.
            // The collapse listener below then resets both the query and the filter.
            closeButton.setOnClickListener(v -> MenuItemCompat.collapseActionView(mItemSearch));
        }

        MenuItemCompat.setOnActionExpandListener(mItemSearch,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Returning true lets the expansion proceed.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Clear the text without submitting, then filter on an empty string to
                        // restore the full list. The auto-scroll flag is not re-armed, so the list
                        // does not jump back.
                        mSearchView.setQuery("", false);
                        mAdapter.getFilter().filter("");
                        return true;
                    }
                });
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.search) {
					// mItemSearch exists only after onCreateOptionsMenu has run, hence the null
					// check.
					final MenuItem searchItem = mItemSearch;
					if (searchItem != null) {
						MenuItemCompat.expandActionView(searchItem);
						mSearchView.setCloseButtonVisibility(View.VISIBLE);
					}
					return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFilterFinished() {
        // Only the first filter completion scrolls. Later completions caused by typing leave the
        // list position unchanged. The scroll itself is posted to the UI thread.
        if (mNeedAutoScrollFlag) {
            mNeedAutoScrollFlag = false;
            runOnUiThread(() -> {
                List<PhoneCountry> list = mAdapter.getFilteredData();
                // pos starts at -1 so that after the loop it equals the index of the match: a
                // match on the third item leaves pos at 2. If nothing matches, pos ends at size
                // minus one, so found alone must guard the scroll.
                int pos = -1;
                boolean found = false;
                for (PhoneCountry item : list) {
                    pos++;
                    if (item.getCountryIso().equalsIgnoreCase(mCurrentCountryIso)) {
                        found = true;
                        break;
                    }
                }
                if (found && pos >= 0 && pos < list.size()) {
                    mCountriesList.setSelection(pos);
                }
            });
        }
    }

    /**
     * Key for activity result intent extra
     */
    public static final String CURRENT_COUNTRY_ISO_EXTRA = "CurrentCountryIso";
    /**
     * The search view and its menu item stay null until onCreateOptionsMenu runs.
     */
    private GetCruSearchView mSearchView;
    private MenuItem mItemSearch;
    private ListView mCountriesList;
    /**
     * Holds both the full country list and its filtered subset; list positions always refer to the
     * filtered subset.
     */
    private SelectPhoneCountryListAdapter mAdapter;
    /**
     * Upper-cased ISO from the launching intent, always compared ignoring case.
     */
    private String mCurrentCountryIso;
    /**
     * True until the first filter result has been handled.
     */
    private boolean mNeedAutoScrollFlag;
}
