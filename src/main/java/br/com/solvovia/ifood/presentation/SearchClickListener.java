package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * Opening the search moves focus to the search view.
 */
class SearchClickListener implements View.OnClickListener {

    final SuggestRestaurantActivity activity;

    SearchClickListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchView.requestFocus();
    }
}
