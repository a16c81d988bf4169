package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SuggestRestaurantActivity activity;

    SearchQueryListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Searching happens only on submit.
        return false;
    }

    /**
     * A submitted name starts a new search from the first page, replacing the listed suggestions.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        activity.page = 1;
        activity.suggestions.clear();
        activity.loadSuggestions(s);
        activity.searchView.clearFocus();
        return true;
    }
}
