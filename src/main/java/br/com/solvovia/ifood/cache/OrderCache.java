package br.com.solvovia.ifood.cache;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.RestaurantOrder;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.parser.ResponseParser;

/**
 * The cart: the order being built (with its delivery address) and the restaurant it is placed with.
 */
public class OrderCache {

    private static final OrderCache instance = new OrderCache();

    private Order order;
    private Restaurant restaurant;
    /** The order as last set (a server reply carries the delivery fee), to tell later changes. */
    private String savedOrder;

    private OrderCache() {
        setOrder(new Order());
    }

    public static OrderCache getInstance() {
        return instance;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
        savedOrder = ResponseParser.toJson(order);
    }

    /** Whether the order changed since it was last set, i.e. its delivery fee must be calculated again. */
    public boolean isDirty() {
        return !ResponseParser.toJson(order).equals(savedOrder);
    }

    /** The delivery address is the order's. */
    public Address getAddress() {
        return order.getAddress();
    }

    public void setAddress(Address address) {
        order.setAddress(address);
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    /** The restaurant the cart's items are placed with (the order must have items). */
    public Restaurant getCartRestaurant() {
        return order.getRestaurantOrder().get(0).getRestaurant();
    }

    public boolean hasOrderItems() {
        return order != null && !order.isEmpty();
    }

    public boolean isRestaurantClosed() {
        return restaurant != null && Boolean.TRUE.equals(restaurant.getClosed());
    }

    public void clearRestaurantOrder() {
        order.getRestaurantOrder().clear();
    }

    /** Adds the item to the part of the order placed with the current restaurant. */
    public void addItem(ItemOrder item) {
        if (order.getRestaurantOrder().isEmpty()) {
            order.getRestaurantOrder().add(new RestaurantOrder());
        }
        RestaurantOrder restaurantOrder = order.getRestaurantOrder().get(0);
        restaurantOrder.setRestaurant(restaurant);
        restaurantOrder.getItens().add(item);
    }
}
