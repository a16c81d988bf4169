package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.Map;

class RestaurantItemClickListener implements AdapterView.OnItemClickListener {

    final RestaurantListFragment fragment;

    RestaurantItemClickListener(RestaurantListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // pega o restaurante
        Restaurant restaurant = fragment.adapter.getRestaurant(position);

        /*
         * Caso o restaurante não esteja fechado mandamos o tracking de
         * restaurante aberto; caso contrário, o de restaurante fechado
         */
        Boolean closed = restaurant.getClosed();
        // A null closed flag is tracked as a closed restaurant.
        if (closed == null || closed) {
            // The tracked position is the zero-based list position, sent as a string.
            TrackingManager.trackClosedRestaurantSelected(String.valueOf(position), restaurant);
        } else {
            TrackingManager.trackOpenRestaurantSelected(String.valueOf(position), restaurant);
        }

        // Apenas restaurantes com id válido são abertos
        if (restaurant.getId() > 0) {
            // The category filter comes from the hosting activity's intent extras, not from the
            // fragment's own filter.
            Map categoryFilter = fragment.extractIntentExtras(fragment.getActivity().getIntent());
            fragment.onRestaurantSelected(restaurant, categoryFilter);
        }
    }
}
