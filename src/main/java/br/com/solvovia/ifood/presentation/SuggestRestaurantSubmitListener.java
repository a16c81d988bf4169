package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.request.WebRequest;

class SuggestRestaurantSubmitListener implements View.OnClickListener {

    final SuggestRestaurantActivity activity;

    SuggestRestaurantSubmitListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emailInput.clearFocus();
        activity.nameInput.clearFocus();
        activity.phoneInput.clearFocus();

        if (activity.isFormValid()) {
            // Needs an address with a location in OrderCache. City, state and district come from
            // it, not from the form.
            Location currentLocation = OrderCache.getInstance().getAddress().getLocation();

            //Encapsula dados da sugestao
            RestaurantSuggestion suggestion = new RestaurantSuggestion();
            suggestion.setCity(currentLocation.getCity());
            suggestion.setState(currentLocation.getState());
            suggestion.setStatus("SUG");
            suggestion.setName(activity.nameInput.getText().toString());
            suggestion.setNeighbourhood(currentLocation.getDistrict());

            // Phone is optional: an empty field leaves it unset instead of sending an empty
            // string.
            if (activity.phoneInput.getText() != null && !"".equals(activity.phoneInput.getText().toString())) {
                suggestion.setPhone(activity.phoneInput.getText().toString());
            }

            final WebRequest request = activity.getApiService().submitSuggestion(suggestion, activity.emailInput.getText().toString());
            // Both callbacks are set before execute. One drives progress and errors, and the other
            // shows the result toast and clears fields.
            request.setCallback(new SuggestRestaurantSubmitCallback(this, request));

            request.setResponseCallback(new SuggestRestaurantToastCallback(this));
            request.execute();
        }
    }
}
