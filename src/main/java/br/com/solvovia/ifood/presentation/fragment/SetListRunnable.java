package br.com.solvovia.ifood.presentation.fragment;

import java.util.List;

/**
 * Replaces the adapter's restaurants with the given list. Unlike AddListRunnable, it does not
 * update the view state.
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
        this.fragment.adapter.setRestaurants(this.list);
    }
}
