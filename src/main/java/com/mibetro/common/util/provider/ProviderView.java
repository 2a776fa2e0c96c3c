/*
 * Row view for one company. It inflates the provider cell layout into itself and fills the name,
 * the city and a star rating. The connection widgets and the trades text are looked up here but
 * only filled by subclasses.
 */
package com.mibetro.common.util.provider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mibetro.common.R;
import com.mibetro.common.ui.ColorRatingBar;
import com.mibetro.domain.model.provider.ICompany;

public class ProviderView extends LinearLayout implements IProviderView {

    protected View rootView;
    protected CheckBox indicator;
    protected ViewSwitcher connectionState;
    protected TextView name;
    protected TextView city;
    protected TextView trades;
    protected ColorRatingBar ratingBar;

    public ProviderView(Context context) {
        super(context);
        init(context);
    }

    public ProviderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The cell is inflated with this view as parent, so the ids below are found among its
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.li_provider_cell, this);
        this.rootView = rootView.findViewById(R.id.rootView);
        indicator = rootView.findViewById(R.id.connectionIndicator);
        connectionState = findViewById(R.id.connectionStatus);
        name = findViewById(R.id.name);
        city = findViewById(R.id.city);
        ratingBar = findViewById(R.id.rating);
        trades = findViewById(R.id.trades);

    }

    /**
     * Backgrounds go to the inner root view, not to this LinearLayout itself.
     */
    @Override
    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    @Override
    public void setCompany(ICompany company) {


        name.setText(company.getName());

        String text = company.getCity();
        // A null or blank city hides the field, so a reused row does not show a stale city.
        if(text == null || text.trim().isEmpty()) {
            city.setVisibility(GONE);
        } else {
            city.setVisibility(VISIBLE);
            city.setText(company.getCity());
        }

        // With no ratings the bar is hidden, whatever the rating value is.
        if(company.getRatingCount() == 0){
            ratingBar.setVisibility(GONE);
        } else {
            ratingBar.setVisibility(VISIBLE);
            // The rating is on a 0–100 scale and becomes stars: 80 with 5 stars gives 80 × 5 / 100
            // = 4.0.
            float ratingValue = (((float)company.getRating()) * ratingBar.getNumStars() / 100.0f);
            ratingBar.setRating(ratingValue);
        }
    }
}
