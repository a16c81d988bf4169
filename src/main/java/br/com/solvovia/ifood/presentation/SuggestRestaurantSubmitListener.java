/*
 * Submits a restaurant suggestion on click. It clears focus from the three form fields, then
 * checks isFormValid. It builds a RestaurantSuggestion from the entered name and optional phone,
 * plus the city, state and district of the address held in OrderCache, and sends it with the
 * entered email. One listener handles the loading UI and errors; the other shows the result toast.
 */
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
        activity.emailField.clearFocus();
        activity.nameField.clearFocus();
        activity.phoneField.clearFocus();

        if (activity.isFormValid()) {
            Location currentLocation = OrderCache.getInstance().getAddress().getLocation();

            //Encapsula dados da sugestao
            RestaurantSuggestion suggestion = new RestaurantSuggestion();
            suggestion.setCity(currentLocation.getCity());
            suggestion.setState(currentLocation.getState());
            suggestion.setStatus("SUG");
            suggestion.setName(activity.nameField.getText().toString());
            suggestion.setNeighbourhood(currentLocation.getDistrict());

            // An empty phone is left unset on the suggestion rather than sent as an empty string.
            if (activity.phoneField.getText() != null && !"".equals(activity.phoneField.getText().toString())) {
                suggestion.setPhone(activity.phoneField.getText().toString());
            }

            final WebRequest request = activity.getApiClient().submitSuggestion(suggestion, activity.emailField.getText().toString());
            request.addListener(new SuggestRestaurantSubmitCallback(this, request));

            request.addListener(new SuggestRestaurantToastCallback(this));
            request.execute();
        }
    }
}
