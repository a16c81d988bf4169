package br.com.solvovia.ifood.presentation.fragment;

import java.util.List;

/**
 * Puts a freshly loaded first page into the adapter (replacing what it showed), then refreshes the
 * fragment's view state to match.
 */
class ReplaceListRunnable implements Runnable {

    final RestaurantListFragment fragment;
    final List list;

    ReplaceListRunnable(final RestaurantListFragment fragment,
                    final List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.setRestaurants(this.list);
        this.fragment.updateViewState();
    }
}
