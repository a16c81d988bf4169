package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;

class RestaurantSearchListener implements SearchView.OnQueryTextListener {

    final RestaurantDetailsActivity activity;

    RestaurantSearchListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        // Loading stays on only for an empty query. Any non-empty text clears it before
        // performSearch runs.
        activity.setSearchLoading(true);
        if (s.length() > 0) {
            activity.setSearchLoading(false);
        }
        activity.performSearch(s);
        return true;
    }
}
