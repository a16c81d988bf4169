package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionVote;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

/**
 * Keeps the user's votes ("votes") so their suggestions show the sent icon, then draws the rows.
 */
class VotesLoadedCallback implements WebRequest.RequestListener<JSONResponse> {

    final SuggestRestaurantActivity activity;

    VotesLoadedCallback(SuggestRestaurantActivity activity, WebRequest request) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.votes = ResponseParser.parseList("votes", RestaurantSuggestionVote.class, response.getData());
        activity.refreshList();
    }
}
