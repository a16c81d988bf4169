package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

public class EvaluationCriteria implements Serializable {

    private String title;
    private String description;
    /** Grade scale: "1-5" or "1-10". */
    private String type;
    /** True for the criterion that rates the restaurant as a whole. */
    private Boolean restaurant;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public String getType() { return type; }
    public Boolean getRestaurant() { return restaurant; }
    public void setRestaurant(Boolean restaurant) { this.restaurant = restaurant; }
}
