package br.com.solvovia.ifood.presentation.fragment;

import java.util.List;

/**
 * Appends a page loaded by scrolling to the adapter's restaurants. Unlike AddListRunnable, it does
 * not update the view state.
 */
class SetListRunnable implements Runnable {

    final RestaurantListFragment fragment;
    final List list;

    SetListRunnable(final RestaurantListFragment fragment,
                    final List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.appendRestaurants(this.list);
    }
}
