package br.com.solvovia.ifood.callbacks;

import com.miretec.webservice.model.restaurant.Restaurant;

/** Receives the restaurant loaded for an address (null when there is none). */
public interface RestaurantBinder {
    void bindRestaurant(Restaurant restaurant);
}
