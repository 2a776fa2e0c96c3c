/*
 * Builds the option list from the JSON held in ParamStorageImpl, seeds or restores the checked
 * values, and shows them in a ListView through OptionsAdapter. Three collections share the state:
 * mOptions keeps every option in input order, mShown is the filtered subset that the adapter and
 * click listener index into, and mSelected holds checked values, so filtering never drops a check.
 * Search text rebuilds mShown, taps toggle mSelected, and the apply item returns mSelected.
 * parseOptions is static so OptionsSelectDialog reuses it.
 */
package com.mibetro.getcrupros.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Several options of a bot select, taken from ParamStorageImpl.optionSelectData: the options can
 * be searched and checked; Done returns the checked values as "SelectedValues".
 */
@AndroidEntryPoint
public class OptionSelectActivity extends Hilt_OptionSelectActivity {

    private final List<Option> mOptions = new ArrayList<>();
    private final List<Option> mShown = new ArrayList<>();
    /**
     * Checks are keyed by value string, not position; the LinkedHashSet keeps check order, which
     * becomes the order of the returned array, e.g. checking b then a returns [b, a], and a
     * repeated value counts once.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private OptionsAdapter mAdapter;

    /**
     * One option of the select: its value, its text and whether it was selected on the page.
     */
    static class Option {
        final String value;
        final String text;
        final boolean selected;

        Option(String value, String text, boolean selected) {
            this.value = value;
            this.text = text;
            this.selected = selected;
        }
    }

    /**
     * Reads {"id":…, "options":[{"value":…,"text":…,"selected":…}]}; anything unreadable gives an
     * empty list.
     */
    static List<Option> parseOptions(String data) {
        List<Option> options = new ArrayList<>();
        if (data == null) {
            return options;
        }
        // Entries read before a bad one stay: if entry 2 of 5 is not an object, entries 0 and 1
        // are returned.
        try {
            JSONArray array = new JSONObject(data).getJSONArray("options");
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.getJSONObject(i);
                // A missing selected field counts as unchecked.
                options.add(new Option(option.optString("value"), option.optString("text"), option.optBoolean("selected")));
            }
        } catch (JSONException e) {
            Timber.e(e, "parseOptions: bad option data");
        }
        return options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_select);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mOptions.addAll(parseOptions(ParamStorageImpl.INSTANCE.getOptionSelectData()));
        // Saved checks win over the page's selected flags, so a rotation keeps the user's changes;
        // both branches fill mSelected before the adapter reads it.
        if (savedInstanceState != null && savedInstanceState.getStringArray("SelectedValues") != null) {
            for (String value : savedInstanceState.getStringArray("SelectedValues")) {
                mSelected.add(value);
            }
        } else {
            for (Option option : mOptions) {
                if (option.selected) {
                    mSelected.add(option.value);
                }
            }
        }
        mShown.addAll(mOptions);

        ListView list = findViewById(R.id.options);
        mAdapter = new OptionsAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes mShown, so with a filter active position 0 is the first match, not
            // the first option.
            String value = mShown.get(position).value;
            // remove returns false when the value wasn't checked, so one call toggles it either
            // way.
            if (!mSelected.remove(value)) {
                mSelected.add(value);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("SelectedValues", mSelected.toArray(new String[0]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_multiselect, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView; the list already follows
                    // every keystroke.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filter(newText);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.apply) {
            // The result includes checked options hidden by the current filter.
            setResult(RESULT_OK, new Intent().putExtra("SelectedValues", mSelected.toArray(new String[0])));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hidden options keep their checked state.
     */
    private void filter(String text) {
        // Query and option text are both lowercased in the default locale and the query is
        // trimmed, so " ap " matches "Apple"; a null or blank query shows every option.
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        mShown.clear();
        for (Option option : mOptions) {
            if (query.isEmpty() || option.text.toLowerCase(Locale.getDefault()).contains(query)) {
                mShown.add(option);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class OptionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Option getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in mShown, so they shift whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; text and check state are set on every call so a recycled row never
            // shows the previous option.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.li_checker, parent, false);
            }
            Option option = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(option.text);
            ((CheckBox) convertView.findViewById(R.id.checkedState)).setChecked(mSelected.contains(option.value));
            return convertView;
        }
    }
}
