/*
 * Click handler for load-more, gated by the activity's loading flag and paging fields.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

// Loads the next page while more suggestions remain
class SuggestRestaurantMoreClickListener implements View.OnClickListener {

    final SuggestRestaurantActivity activity;

    SuggestRestaurantMoreClickListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null total blocks loading. Example: page 3 with pageSize 10 gives 20, so a total of 25
        // loads and a total of 20 stops.
        if (!activity.loading && activity.total != null &&
                ((activity.page - 1) * activity.pageSize) < activity.total) {
            activity.loading = true;
            activity.loadSuggestions(null);
        }
    }
}
