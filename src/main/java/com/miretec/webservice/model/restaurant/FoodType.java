/*
 * Names and describes a food type; Restaurant holds one as its mainFoodType.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;

/** A restaurant's main kind of food. */
public class FoodType implements Serializable {

    private String name;
    private String description;

    public String getName() { return name; }
    public String getDescription() { return description; }
}
