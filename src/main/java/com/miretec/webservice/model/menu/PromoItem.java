/*
 * Promoted menu item together with its restaurant and the kind of promotion.
 */
package com.miretec.webservice.model.menu;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.io.Serializable;

public class PromoItem implements Serializable {

    /** Kinds of promotion; {@link #getType()} holds the constant's name. */
    public enum Type { BOASVINDAS }

    /**
     * Plain String. Type.valueOf throws IllegalArgumentException for any name that is not a
     * constant, so comparing with Type.BOASVINDAS.name() does not throw.
     */
    private String type;
    private ItemMenu itemMenu;
    private Restaurant restaurant;

    public String getType() { return type; }
    public ItemMenu getItemMenu() { return itemMenu; }
    public Restaurant getRestaurant() { return restaurant; }
}
