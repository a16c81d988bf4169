/*
 * Holds one restaurant's share of an Order: the restaurant, its ordered items and a list of status
 * entries. Order.isEmpty and getTotalOrderValue both walk the itens list, which starts empty so
 * items can be added right away.
 */
package com.miretec.webservice.model.order;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The part of an order placed with one restaurant. */
public class RestaurantOrder implements Serializable {

    private Restaurant restaurant;
    private List<ItemOrder> itens = new ArrayList<ItemOrder>();
    private List<StatusOrder> status;

    public Restaurant getRestaurant() { return restaurant; }
    public void setRestaurant(Restaurant restaurant) { this.restaurant = restaurant; }
    public List<ItemOrder> getItens() { return itens; }
    public List<StatusOrder> getStatus() { return status; }
}
