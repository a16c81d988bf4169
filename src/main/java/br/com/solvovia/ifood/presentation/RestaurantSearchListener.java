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
        // The close button stays disabled only for an empty query. Any non-empty text enables it
        // before the menu is filtered.
        activity.setSearchCloseDisabled(true);
        if (s.length() > 0) {
            activity.setSearchCloseDisabled(false);
        }
        activity.filterMenu(s);
        return true;
    }
}
