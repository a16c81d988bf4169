package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebRequest;

/**
 * Without the user's votes the rows are still drawn, all of them offering the vote.
 */
class VotesLoadFailedCallback implements WebRequest.FailedRequestListener {

    final SuggestRestaurantActivity activity;

    VotesLoadFailedCallback(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailedRequest(JSONResponse errorResponse) {
        activity.refreshList();
    }
}
