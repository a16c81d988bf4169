/*
 * Applies a suggestions response to the suggestion screen. On code "00" it parses the suggestions
 * list. An empty list disables search. A non-empty one enables search, appends the results and
 * stores the quantity as the total. It then loads votes for a logged-in account or else refreshes,
 * and shows load-more only while fewer items than the total are held.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;

import java.util.List;

class SuggestRestaurantSearchCallback extends WebResponseCallback {

    final SuggestRestaurantActivity activity;
    final String searchTerm;

    SuggestRestaurantSearchCallback(SuggestRestaurantActivity activity, String searchTerm) {
        this.activity = activity;
        this.searchTerm = searchTerm;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Cleared first for every response, so a failed request still lets load-more fire again.
        activity.loading = false;

        if (response != null && "00".equals(response.getCode())) {
            List<RestaurantSuggestion> results = ResponseParser.parseList("suggestions", RestaurantSuggestion.class, response.getData());

            if (results.size() == 0) {
                // With a search term, an empty result clears the list and shows the not-found
                // text; without one, only load-more is hidden.
                if (searchTerm != null) {
                    activity.notFoundText.setText(R.string.suggest_restaurant_not_found);
                    activity.loadMoreText.setVisibility(View.GONE);
                    activity.suggestions.clear();
                    activity.refreshList();

                } else {
                    activity.loadMoreText.setVisibility(View.GONE);
                }

                activity.searchEnabled = false;
                activity.searchMenuItem.setVisible(false);

            } else {
                activity.searchEnabled = true;
                activity.suggestionLayout.setVisibility(View.VISIBLE);
                activity.notFoundText.setText(R.string.suggest_restaurant_title);

                activity.suggestions.addAll(results);

                activity.total = ResponseParser.parseObject("quantity", Integer.class, response.getData());

                if (activity.getIfoodApp().isLoggedIn()) {
                    activity.loadVotes(activity.getIfoodApp().getAccount().getEmail());
                } else {
                    activity.refreshList();
                }

                // Example: with 20 held and a total of 25, load-more shows; with 25 held, it is
                // hidden.
                if (activity.suggestions.size() >= activity.total) {
                    activity.loadMoreText.setVisibility(View.GONE);
                } else {
                    activity.loadMoreText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
