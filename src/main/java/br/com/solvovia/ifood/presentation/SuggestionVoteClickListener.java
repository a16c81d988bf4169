/*
 * Reads the e-mail field, builds a RestaurantSuggestionVote from the suggestion id and that
 * e-mail, and sends it through the activity's API client. The response callback writes to the
 * activity's shared votes list and to the row's views in the holder. The listener is added before
 * execute, so it is in place when the request runs.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionVote;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;

import java.util.ArrayList;

/**
 * Votes for one suggestion with the form's e-mail (the account's when logged in). An accepted vote
 * joins the user's votes and the row shows the sent icon.
 */
class SuggestionVoteClickListener implements View.OnClickListener {

    final SuggestRestaurantActivity activity;
    final RestaurantSuggestion suggestion;
    final SuggestionRowHolder holder;

    SuggestionVoteClickListener(SuggestRestaurantActivity activity, RestaurantSuggestion suggestion, SuggestionRowHolder holder) {
        this.activity = activity;
        this.suggestion = suggestion;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailField.getText().toString();
        // An empty e-mail sends nothing. The field gets the required-field message, formatted with
        // its hint, and takes the focus.
        if ("".equals(email)) {
            activity.emailField.setError(String.format(activity.getString(R.string.error_fieldrequired), activity.emailField.getHint()));
            activity.emailField.requestFocus();
            return;
        }
        final RestaurantSuggestionVote vote = new RestaurantSuggestionVote(suggestion.getId(), email);
        WebRequest request = activity.getApiClient().voteRestaurantSuggestion(vote);
        request.addListener(new WebResponseCallback() {
            @Override
            public void onResponse(JSONResponse response) {
                // Only code "00" counts as accepted. A null response or any other code shows the
                // error toast and leaves votes and the row as they were.
                if (response != null && "00".equals(response.getCode())) {
                    // votes stays null when the user's votes never loaded, because
                    // VotesLoadFailedCallback only redraws, so the list is created before the
                    // first add.
                    if (activity.votes == null) {
                        activity.votes = new ArrayList<>();
                    }
                    activity.votes.add(vote);
                    holder.sendVoteText.setVisibility(View.GONE);
                    holder.sentImage.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, R.string.suggest_restaurant_error, Toast.LENGTH_LONG).show();
                }
            }
        });
        request.execute();
    }
}
