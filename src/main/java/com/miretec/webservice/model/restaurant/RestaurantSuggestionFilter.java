/*
 * Criteria for listing suggestions: a RestaurantSuggestion, plus page, page size and a sort code.
 * The page size is a Long while the page is an Integer.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class RestaurantSuggestionFilter implements Serializable {

    private RestaurantSuggestion restaurantSuggestion;
    private Integer page;
    private Long pageSize;
    private Integer sort;

    public void setRestaurantSuggestion(RestaurantSuggestion restaurantSuggestion) { this.restaurantSuggestion = restaurantSuggestion; }
    public void setPage(Integer page) { this.page = page; }
    public void setPageSize(Long pageSize) { this.pageSize = pageSize; }
    public void setSort(Integer sort) { this.sort = sort; }
}
