/*
 * Criteria for paging through one restaurant's evaluations: the restaurant id, page number and
 * page size, a sort code and a visible flag. It has setters only.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class EvaluationFilter implements Serializable {

    private Long restaurantId;
    private Integer page;
    private Integer pageSize;
    private Integer sort;
    private Boolean visible;

    public void setRestaurantId(Long restaurantId) { this.restaurantId = restaurantId; }
    public void setPage(Integer page) { this.page = page; }
    public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
    public void setSort(Integer sort) { this.sort = sort; }
    public void setVisible(Boolean visible) { this.visible = visible; }
}
