package br.com.solvovia.ifood.presentation.fragment;

import java.util.List;

/**
 * Appends a page loaded by scrolling to the adapter's restaurants. Unlike ReplaceListRunnable, it does
 * not update the view state.
 */
class AppendListRunnable implements Runnable {

    final RestaurantListFragment fragment;
    final List list;

    AppendListRunnable(final RestaurantListFragment fragment,
                    final List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.appendRestaurants(this.list);
    }
}
