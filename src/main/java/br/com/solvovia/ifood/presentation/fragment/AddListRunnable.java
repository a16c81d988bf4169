package br.com.solvovia.ifood.presentation.fragment;

import java.util.List;

/**
 * Appends restaurants to the adapter, then refreshes the fragment's view state to match.
 */
class AddListRunnable implements Runnable {

    final RestaurantListFragment fragment;
    final List list;

    AddListRunnable(final RestaurantListFragment fragment,
                    final List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.addRestaurants(this.list);
        this.fragment.updateViewState();
    }
}
