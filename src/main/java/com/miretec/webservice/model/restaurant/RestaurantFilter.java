/*
 * Criteria for searching restaurants: a location or a single restaurant id, a page, togo and
 * delivery flags, a text to search in names, a sort key, and lists of cuisine types and payment
 * types. Of all the fields, only togo and descriptionName have getters.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;
import java.util.List;

public class RestaurantFilter implements Serializable {

    private Long locationId;
    private Long restaurantId;
    private Integer page;
    private Boolean togo;
    private Boolean delivery;
    /** Text searched in restaurant names. */
    private String descriptionName;
    private String sort;
    private List<String> cuisineTypes;
    /**
     * A list despite the singular name, so several payment types can be given at once.
     */
    private List<String> paymentType;

    public void setLocationId(Long locationId) { this.locationId = locationId; }
    public void setRestaurantId(Long restaurantId) { this.restaurantId = restaurantId; }
    public void setPage(Integer page) { this.page = page; }
    public Boolean getTogo() { return togo; }
    public void setTogo(Boolean togo) { this.togo = togo; }
    public void setDelivery(Boolean delivery) { this.delivery = delivery; }
    public String getDescriptionName() { return descriptionName; }
    public void setDescriptionName(String descriptionName) { this.descriptionName = descriptionName; }
    public void setSort(String sort) { this.sort = sort; }
    public void setCuisineTypes(List<String> cuisineTypes) { this.cuisineTypes = cuisineTypes; }
    public void setPaymentType(List<String> paymentType) { this.paymentType = paymentType; }
}
