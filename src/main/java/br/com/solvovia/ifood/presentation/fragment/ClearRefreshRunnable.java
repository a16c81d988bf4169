/*
 * Turns off the refresh spinner on all four of the fragment's swipe containers at once, so none of
 * them is left spinning after a load.
 */
package br.com.solvovia.ifood.presentation.fragment;

class ClearRefreshRunnable implements Runnable {

    final RestaurantListFragment fragment;

    ClearRefreshRunnable(final RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.noRestaurantInAreaContainer.setRefreshing(false);
        this.fragment.noRestaurantFoundContainer.setRefreshing(false);
        this.fragment.noSearchResultContainer.setRefreshing(false);
        this.fragment.swipeContainer.setRefreshing(false);
    }
}
