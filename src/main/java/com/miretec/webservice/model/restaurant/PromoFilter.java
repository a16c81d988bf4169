/*
 * Criteria for listing promotions: a location, a page, an optional promotion type, and the
 * restaurantOpened and restaurantTogo flags. It has setters only; a null type asks for all types.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class PromoFilter implements Serializable {

    private Long locationId;
    private Integer page;
    /** A PromoItem.Type name, or null for all. */
    private String type;
    private Boolean restaurantOpened;
    private Boolean restaurantTogo;

    public void setLocationId(Long locationId) { this.locationId = locationId; }
    public void setPage(Integer page) { this.page = page; }
    public void setType(String type) { this.type = type; }
    public void setRestaurantOpened(Boolean restaurantOpened) { this.restaurantOpened = restaurantOpened; }
    public void setRestaurantTogo(Boolean restaurantTogo) { this.restaurantTogo = restaurantTogo; }
}
